/*
 * A SettingItemSpecial row with a right-aligned checkbox image whose state is saved as a boolean
 * in the default SharedPreferences under the row's key. The drawable id stored in the ImageView's
 * tag is the checked state, shared by onClick, isChecked and setChecked. Clicking the row flips
 * the image and tag, calls the SwitchListener, then commits the value. onFinishInflate first lets
 * SettingItemSpecial lay out the texts, then adds the checkbox and moves the texts to its left.
 */
package com.velrotia.lock.settings.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrotia.lock.R;

import unnamed.SwitchListener;

public class SettingCheckboxSpecial extends SettingItemSpecial implements View.OnClickListener {

	private ImageView checkBox;
	
	private SwitchListener listener;
	
	/**
	 * Initialized only after the SettingItemSpecial constructor has returned, so this.context is
	 * already set.
	 */
	private SharedPreferences preferences = PreferenceManager.
			getDefaultSharedPreferences(this.context);
	/**
	 * A single editor serves every click; commit writes each change synchronously.
	 */
	private SharedPreferences.Editor  editor = preferences.edit();
	
	public SettingCheckboxSpecial(Context context,AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingCheckboxSpecial(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		
		checkBox = new ImageView(context);
		// Not clickable or focusable, so the row's own OnClickListener gets the press.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		
		//tag记录当前显示的图片，用来判断是否选中
		checkBox.setImageResource(preferences.getBoolean(key, true) ? 
				R.drawable.setting_checkbox_selected : R.drawable.setting_checkbox_unselected);
		// Both expressions read the same preference with default true, so a missing key shows and
		// tags as checked.
		checkBox.setTag(!preferences.getBoolean(key, true) ? 
				R.drawable.setting_checkbox_unselected : R.drawable.setting_checkbox_selected);
		
		this.setOnClickListener(this);
	}
	
	public void setOnCheckedChangeListener(SwitchListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if(checkBox != null) {
			Object object = checkBox.getTag();
			// Nothing happens if the tag is null or not an Integer.
			if(object != null && object instanceof Integer) {
				if(((Integer)object).intValue() == R.drawable.setting_checkbox_selected) {
					checkBox.setImageResource(R.drawable.setting_checkbox_unselected);
					checkBox.setTag(R.drawable.setting_checkbox_unselected);
				
					// Requires setOnCheckedChangeListener beforehand; the listener sees the change
					// before it is committed.
					listener.onCheckedChanged(false);
					editor.putBoolean(key, false);
					editor.commit();
				}
				else {
					checkBox.setImageResource(R.drawable.setting_checkbox_selected);
					checkBox.setTag(R.drawable.setting_checkbox_selected);
				
					listener.onCheckedChanged(true);
					editor.putBoolean(key, true);
					editor.commit();
				}
			}
		}
	}

	/**
	 * Answers from the tag rather than the stored preference, so unsaved setChecked calls count.
	 */
	public boolean isChecked() {
		 if(checkBox != null) {
			Object object = checkBox.getTag();
			if(object != null && object instanceof Integer) {
				if(((Integer)object).intValue() == R.drawable.setting_checkbox_selected) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		
		// The enabled state recolours only the title, not the summary.
		if(enable) {
			titleView.setTextColor(context.getResources()
					.getColor(R.color.setting_guide_text_color));
		}
		else {
			titleView.setTextColor(context.getResources()
					.getColor(R.color.setting_guide_summary_color));
		}
		
		checkBox.setEnabled(enable);
	}
	
	/**
	 * Visual only: it neither saves to preferences nor notifies the listener.
	 */
	public void setChecked(boolean checked) {
		if(checked) {
			checkBox.setImageResource(R.drawable.setting_checkbox_selected);
			checkBox.setTag(R.drawable.setting_checkbox_selected);
		}
		else {
			checkBox.setImageResource(R.drawable.setting_checkbox_unselected);
			checkBox.setTag(R.drawable.setting_checkbox_unselected);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		//勾选框靠右并垂直居中，title和summary排在它的左边
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT,TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		
		// Needed so the LEFT_OF rules below can reference the checkbox.
		checkBox.setId(View.generateViewId());
		this.addView(checkBox,params);
		
		// The title is a child only if the title attribute was given.
		if(this.indexOfChild(titleView) >= 0){
		// Reuses the params set by SettingItemSpecial, so its earlier rules stay; setLayoutParams
		// applies the added rule.
		RelativeLayout.LayoutParams titleParams =  (RelativeLayout.LayoutParams)(titleView.getLayoutParams());
		titleParams.addRule(RelativeLayout.LEFT_OF,checkBox.getId());
		titleView.setLayoutParams(titleParams);
		}
		
		// Present only when both the title and summary attributes were supplied.
		if(this.indexOfChild(summaryView) >= 0){
		RelativeLayout.LayoutParams summaryParams = (RelativeLayout.LayoutParams)(summaryView.getLayoutParams());
		summaryParams.addRule(RelativeLayout.LEFT_OF,checkBox.getId());
		summaryView.setLayoutParams(summaryParams);
		}
	}
	
}
