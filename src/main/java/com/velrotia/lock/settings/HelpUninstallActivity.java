/*
 * Shows a two-step uninstall guide with a back button. On each resume exactly one step button is
 * enabled, according to whether PermissionChecker reports device admin as active. What each step
 * does lives in listener classes that receive this activity.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.lock.R;

import unnamed.PermissionChecker;
import unnamed.UninstallCloseListener;
import unnamed.UninstallFirstStepListener;
import unnamed.UninstallStartListener;

public class HelpUninstallActivity extends Activity {
	private ImageView backButton;
	private TextView titleView;
	private TextView firstStepButton, secondStepButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_help_uninstall);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_help_uninstall_name);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new UninstallCloseListener(this));

		firstStepButton = (TextView) findViewById(R.id.help_uninstall_first_step_btn);
		firstStepButton.setOnClickListener(new UninstallFirstStepListener(this));

		secondStepButton = (TextView) findViewById(R.id.help_uninstall_second_step_btn);
		secondStepButton.setOnClickListener(new UninstallStartListener(this));
	}

	@Override
	protected void onResume() {
		// When device admin is active, only step one is enabled; otherwise only step two is. The
		// check runs on every resume, so the buttons flip after the user returns from changing the
		// admin setting.
		boolean adminActive = PermissionChecker.isDeviceAdminActive(this.getApplicationContext());
		if (adminActive) {
			firstStepButton.setEnabled(true);
			secondStepButton.setEnabled(false);
		} else {
			firstStepButton.setEnabled(false);
			secondStepButton.setEnabled(true);
		}
		super.onResume();
	}
}
