/*
 * Shows the help menu with a back button and two entries, one leading to the uninstall guide and
 * one to the guide for keeping the process from being killed. What each tap does lives in listener
 * classes that receive this activity.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.ui.SettingItem;

import unnamed.HelpAvoidKilledListener;
import unnamed.HelpCloseListener;
import unnamed.HelpUninstallListener;

public class HelpActivity extends Activity {
	private TextView titleView;
	private ImageView backButton;

	private SettingItem uninstallItem, processKillItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_help);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_help_name);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new HelpCloseListener(this));

		// Both entries are SettingItem views, found after setContentView so the lookups can
		// succeed.
		uninstallItem = (SettingItem) findViewById(R.id.setting_help_uninstall);
		uninstallItem.setOnClickListener(new HelpUninstallListener(this));

		processKillItem = (SettingItem) findViewById(R.id.setting_help_process_kill);
		processKillItem.setOnClickListener(new HelpAvoidKilledListener(this));

	}
}
