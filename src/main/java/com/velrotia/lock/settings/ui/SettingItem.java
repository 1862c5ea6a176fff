/*
 * A settings row that copies the title, summary and key strings from the MySettings attributes in
 * its constructor and adds its children in onFinishInflate. With a title, it shows an 18sp title
 * alone and vertically centred, or at the top with a 12sp summary below. setSummary can attach the
 * summary later. getKey exposes the key that subclasses such as SettingCheckbox use for
 * SharedPreferences.
 */
package com.velrotia.lock.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotia.lock.R;

public class SettingItem extends RelativeLayout {
	
	protected TextView titleView;
	protected TextView summaryView;
	
	/**
	 * Either is null when its attribute is absent, and that decides which layout onFinishInflate
	 * builds.
	 */
	private String title;
	private String summary;
	
	protected String key;
	
	protected Context context;
	
	public SettingItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SettingItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		this.context = context;
		// defStyle is passed as the default style attribute and 0 as the default style resource;
		// recycle follows once the strings are copied.
		TypedArray array = context.obtainStyledAttributes(attrs,	R.styleable.MySettings, defStyle, 0);
		
		title = array.getString(R.styleable.MySettings_title);
		summary = array.getString(R.styleable.MySettings_summary);
		key = array.getString(R.styleable.MySettings_key);
		array.recycle();
	
		titleView = new TextView(this.context);
		summaryView = new TextView(this.context);
		
		// Makes the whole row clickable, which SettingCheckbox relies on for its row-wide toggle.
		this.setClickable(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// With no title, no child is added, even if a summary attribute exists.
		if(title != null) {
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setTextColor(context.getResources().
					getColor(R.color.setting_guide_text_color));
			
			// The title's id is the anchor for the summary's BELOW rule, both here and in
			// setSummary.
			titleView.setId(View.generateViewId());
			if(summary != null) {
				//summary和title从上往下排列
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
				
				this.addView(titleView,params);
				
				summaryView.setText(summary);
				summaryView.setTextSize(12);
				summaryView.setTextColor(context.getResources()
						.getColor(R.color.setting_guide_summary_color));
				
				summaryView.setId(View.generateViewId());
				LayoutParams paramsSecond = 
						new LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
				paramsSecond.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				paramsSecond.addRule(RelativeLayout.BELOW,titleView.getId());
				
				this.addView(summaryView, paramsSecond);
			}
			else {
				//仅仅只有title一个,居中排列title
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
				// A lone title is centred vertically rather than pinned to the top.
				params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				
				this.addView(titleView,params);
			}
		}
	}	
	
	//summary还未加入布局时，放到title下方
	public void setSummary(String summaryText) {
		
		summaryView.setText(summaryText);
		
		// -1 from indexOfChild means not yet a child, so the view is added once and later calls
		// only swap the text, at 13sp rather than the XML summary's 12sp. With a summary
		// attribute, call this only after onFinishInflate, since that method would otherwise add
		// the same view again and addView throws for a view that already has a parent.
		if(this.indexOfChild(summaryView) < 0) {
			summaryView.setTextSize(13);
			summaryView.setTextColor(context.getResources()
					.getColor(R.color.setting_guide_summary_color));
			
			summaryView.setId(View.generateViewId());
			LayoutParams paramsSecond = 
					new LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
			paramsSecond.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			// The BELOW anchor is the title id, which is assigned only when a title attribute was
			// present.
			paramsSecond.addRule(RelativeLayout.BELOW,titleView.getId());
			
			this.addView(summaryView, paramsSecond);
		}
	}
	
	/**
	 * Null when the key attribute was not given.
	 */
	public String getKey() {
		return key;
	}
}
