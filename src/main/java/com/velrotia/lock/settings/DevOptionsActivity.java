/*
 * Builds a developer settings screen for five picture categories: daily, lock, user, favourite and
 * ad. Each category gets a switch that toggles whether it is shown and an item that opens a view
 * of its pictures. All behaviour lives in separate listener classes, each given this activity, so
 * this class only finds the views and attaches listeners. The lifecycle overrides only call
 * through to the superclass.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.ui.SettingCheckbox;
import com.velrotia.lock.settings.ui.SettingItem;

import unnamed.DevOptionsCloseListener;
import unnamed.DailyPicSwitchListener;
import unnamed.LockPicSwitchListener;
import unnamed.UserPicSwitchListener;
import unnamed.FavPicSwitchListener;
import unnamed.AdPicSwitchListener;
import unnamed.UserPicturesListener;
import unnamed.AdPicturesListener;
import unnamed.DailyPicturesListener;
import unnamed.LockPicturesListener;
import unnamed.FavPicturesListener;

public class DevOptionsActivity extends Activity {
	private TextView titleView;
	private ImageView backButton;
	/**
	 * The checkboxes and items form pairs by category; both are kept as fields, although nothing
	 * here reads them after onCreate.
	 */
	private SettingCheckbox dailyPicCheckbox, lockPicCheckbox, adPicCheckbox, userPicCheckbox, favPicCheckbox;
	private SettingItem viewDailyPicItem, viewLockPicItem, viewAdPicItem, viewUserPicItem, viewFavPicItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_setting_dev);

		// The title bar uses the tv_title and btn_back ids, which the other settings screens in
		// this package use as well.
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_dev_name);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new DevOptionsCloseListener(this));

		// Only listeners are attached here; nothing in this class sets the checked state of any
		// switch.
		dailyPicCheckbox = (SettingCheckbox) findViewById(R.id.setting_dev_show_dailypic);
		dailyPicCheckbox.setOnCheckedChangeListener(new DailyPicSwitchListener(this));

		lockPicCheckbox = (SettingCheckbox) findViewById(R.id.setting_dev_show_lockpic);
		lockPicCheckbox.setOnCheckedChangeListener(new LockPicSwitchListener(this));

		userPicCheckbox = (SettingCheckbox) findViewById(R.id.setting_dev_show_userpic);
		userPicCheckbox.setOnCheckedChangeListener(new UserPicSwitchListener(this));

		favPicCheckbox = (SettingCheckbox) findViewById(R.id.setting_dev_show_favpic);
		favPicCheckbox.setOnCheckedChangeListener(new FavPicSwitchListener(this));

		adPicCheckbox = (SettingCheckbox) findViewById(R.id.setting_dev_show_adpic);
		adPicCheckbox.setOnCheckedChangeListener(new AdPicSwitchListener(this));

		// The view items are wired in a different order from the switches, but each one gets the
		// listener for its own category.
		viewDailyPicItem = (SettingItem) findViewById(R.id.setting_dev_view_dailypic);
		viewDailyPicItem.setOnClickListener(new DailyPicturesListener(this));

		viewLockPicItem = (SettingItem) findViewById(R.id.setting_dev_view_lockpic);
		viewLockPicItem.setOnClickListener(new LockPicturesListener(this));

		viewFavPicItem = (SettingItem) findViewById(R.id.setting_dev_view_favpic);
		viewFavPicItem.setOnClickListener(new FavPicturesListener(this));

		viewUserPicItem = (SettingItem) findViewById(R.id.setting_dev_view_userpic);
		viewUserPicItem.setOnClickListener(new UserPicturesListener(this));

		viewAdPicItem = (SettingItem) findViewById(R.id.setting_dev_view_adpic);
		viewAdPicItem.setOnClickListener(new AdPicturesListener(this));
	}

	/**
	 * This and the following lifecycle overrides add nothing beyond the superclass call.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
