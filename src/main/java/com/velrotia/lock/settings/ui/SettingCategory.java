/*
 * A section header row: the constructor copies the title attribute and creates a TextView, and
 * onFinishInflate adds that TextView as the only child, pinned top-left at 14sp in the summary
 * colour.
 */
package com.velrotia.lock.settings.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotia.lock.R;

/**
 * Section header row that shows only a title, read from the title attribute of MySettings.
 */
public class SettingCategory extends RelativeLayout {

	private String title;
	
	private Context context;
	
	private TextView titleView;
	
	public SettingCategory(Context context, AttributeSet attrs) {
		this(context,attrs,0);
		
	}
	
	@SuppressLint("NewApi")
	public SettingCategory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		// Only the title index of MySettings is read; the array is recycled right after.
		TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.MySettings, defStyle, 0);
		title = array.getString(R.styleable.MySettings_title);
		array.recycle();
		
		titleView = new TextView(this.context);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		int density = (int) context.getResources().getDisplayMetrics().density;
		
		// The TextView is added even when no title attribute was given and title is null.
		titleView.setText(title);
		
		titleView.setTextSize(14);
		titleView.setTextColor(context.getResources().
				getColor(R.color.setting_guide_summary_color));
		
		// WRAP_CONTENT width, unlike the MATCH_PARENT titles of the item rows.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		this.addView(titleView, params);
	}
}
