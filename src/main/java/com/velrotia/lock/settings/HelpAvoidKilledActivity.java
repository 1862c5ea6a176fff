/*
 * Walks the user through a two-step setup with a back button. Step one opens the notification
 * listener settings, or the accessibility settings on older systems, and step two opens the
 * whitelist help. On each resume exactly one step button is enabled, according to whether
 * PermissionChecker reports notification access as on. The static wrappers let the listener
 * classes reach the private methods.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.lock.R;

import unnamed.AppEnvironment;
import unnamed.AvoidKilledCloseListener;
import unnamed.AvoidKilledStartListener;
import unnamed.PermissionChecker;
import unnamed.WhiteListOpenListener;

public class HelpAvoidKilledActivity extends Activity {
	private ImageView backButton;
	private TextView titleView;
	private TextView firstStepButton, secondStepButton;

	/**
	 * Bridge for listeners, which cannot call the private startAssertPage directly.
	 */
	public static void showAssertPage(HelpAvoidKilledActivity activity, int alertDialogType) {
		activity.startAssertPage(alertDialogType);
	}

	/**
	 * Bridge for listeners; the result reports whether a settings screen could be started.
	 */
	public static boolean tryOpenServiceSettings(HelpAvoidKilledActivity activity) {
		return activity.openServiceSettings();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_help_avoid_killed);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_help_process_kill_name);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new AvoidKilledCloseListener(this));

		firstStepButton = (TextView) findViewById(R.id.help_avoid_killed_first_step_btn);
		firstStepButton.setOnClickListener(new AvoidKilledStartListener(this));

		secondStepButton = (TextView) findViewById(R.id.help_avoid_killed_second_step_btn);
		secondStepButton.setOnClickListener(new WhiteListOpenListener(this));
	}

	@Override
	protected void onResume() {
		// Checked on every resume, so after the user grants access in settings and comes back,
		// step one is disabled and step two enabled.
		boolean isEnabled = PermissionChecker.isNotificationOrNaEnabled(this.getApplicationContext());
		if (isEnabled) {
			firstStepButton.setEnabled(false);
			secondStepButton.setEnabled(true);
		} else {
			firstStepButton.setEnabled(true);
			secondStepButton.setEnabled(false);
		}
		super.onResume();
	}

	private boolean openServiceSettings() {
		boolean started = true;
		// JELLY_BEAN_MR2 is API 18, where notification listener access was introduced; older
		// versions are sent to the accessibility settings instead.
		if (AppEnvironment.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			// NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			try {
				startActivity(intent);
			} catch (Exception e) {
				started = false;
			}
		} else {
			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			try {
				startActivity(intent);
			} catch (Exception e) {
				started = false;
			}
		}

		// False only when startActivity threw, for example when no activity handles the action.
		return started;
	}

	/**
	 * Opens DetailAssertOKActivity in a new task without history, and the type selects which tips
	 * it shows; a failure to start is ignored.
	 */
	private void startAssertPage(int alertDialogType) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.setClass(this, DetailAssertOKActivity.class);
		intent.putExtra("assert_type", alertDialogType);
		try {
			startActivity(intent);
		} catch (Exception e) {
		}
	}

}
