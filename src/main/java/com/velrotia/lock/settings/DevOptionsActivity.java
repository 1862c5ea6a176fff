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
import unnamed.DevSwitchListenerA;
import unnamed.DevSwitchListenerB;
import unnamed.DevSwitchListenerC;
import unnamed.DevSwitchListenerD;
import unnamed.DevSwitchListenerE;
import unnamed.PicturesPathListenerA;
import unnamed.PicturesPathListenerB;
import unnamed.PicturesPathListenerC;
import unnamed.PicturesPathListenerD;
import unnamed.PicturesPathListenerE;

public class DevOptionsActivity extends Activity {
	private TextView titleView;
	private ImageView backButton;
	private SettingCheckbox dailyPicCheckbox, lockPicCheckbox, adPicCheckbox, userPicCheckbox, favPicCheckbox;
	private SettingItem viewDailyPicItem, viewLockPicItem, viewAdPicItem, viewUserPicItem, viewFavPicItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_setting_dev);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_dev_name);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new DevOptionsCloseListener(this));

		dailyPicCheckbox = (SettingCheckbox) findViewById(R.id.setting_dev_show_dailypic);
		dailyPicCheckbox.setOnCheckedChangeListener(new DevSwitchListenerA(this));

		lockPicCheckbox = (SettingCheckbox) findViewById(R.id.setting_dev_show_lockpic);
		lockPicCheckbox.setOnCheckedChangeListener(new DevSwitchListenerB(this));

		userPicCheckbox = (SettingCheckbox) findViewById(R.id.setting_dev_show_userpic);
		userPicCheckbox.setOnCheckedChangeListener(new DevSwitchListenerC(this));

		favPicCheckbox = (SettingCheckbox) findViewById(R.id.setting_dev_show_favpic);
		favPicCheckbox.setOnCheckedChangeListener(new DevSwitchListenerD(this));

		adPicCheckbox = (SettingCheckbox) findViewById(R.id.setting_dev_show_adpic);
		adPicCheckbox.setOnCheckedChangeListener(new DevSwitchListenerE(this));

		viewDailyPicItem = (SettingItem) findViewById(R.id.setting_dev_view_dailypic);
		viewDailyPicItem.setOnClickListener(new PicturesPathListenerC(this));

		viewLockPicItem = (SettingItem) findViewById(R.id.setting_dev_view_lockpic);
		viewLockPicItem.setOnClickListener(new PicturesPathListenerD(this));

		viewFavPicItem = (SettingItem) findViewById(R.id.setting_dev_view_favpic);
		viewFavPicItem.setOnClickListener(new PicturesPathListenerE(this));

		viewUserPicItem = (SettingItem) findViewById(R.id.setting_dev_view_userpic);
		viewUserPicItem.setOnClickListener(new PicturesPathListenerA(this));

		viewAdPicItem = (SettingItem) findViewById(R.id.setting_dev_view_adpic);
		viewAdPicItem.setOnClickListener(new PicturesPathListenerB(this));
	}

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
