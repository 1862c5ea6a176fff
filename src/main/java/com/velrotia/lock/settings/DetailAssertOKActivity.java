/*
 * Shows a guidance page with one or two tips rendered from HTML string resources and an OK button.
 * The tips are chosen by the int extra "assert_type", which
 * HelpAvoidKilledActivity.startAssertPage sets. The view is inflated by hand and set as the
 * content only after its texts are filled in.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotia.lock.R;

import unnamed.DetailAssertCloseListener;

/**
 * 功能权限引导页
 */
public class DetailAssertOKActivity extends Activity {
	private TextView okButton;
	/**
	 * Created in the constructor, before onCreate, because it needs only the activity reference.
	 */
	private View.OnClickListener okClickListener;

	public DetailAssertOKActivity() {
		okClickListener = new DetailAssertCloseListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.detail_assert, null);

		TextView tipOneText = (TextView) dialogView.findViewById(R.id.assert_tip_one);
		TextView tipTwoText = (TextView) dialogView.findViewById(R.id.assert_tip_two);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing; 0 and any other unlisted value match no case,
		// so both tips keep the layout's text.
		int dialogType = intent.getIntExtra("assert_type", 0);

		switch (dialogType) {
		case 3: {
			tipOneText.setText(Html.fromHtml(getResources().getString(R.string.detail_assert_enable_auto_run_0)));
			tipTwoText.setText(Html.fromHtml(getResources().getString(R.string.detail_assert_enable_auto_run_1)));
		}
			break;
		// Types 1 and 5 show the same single tip and hide the second one.
		case 1:
		case 5: {
			tipOneText.setText(Html.fromHtml(getResources().getString(R.string.detail_assert_enable_notif)));
			tipTwoText.setVisibility(View.GONE);
		}
			break;
		case 4: {
			tipOneText.setText(Html.fromHtml(getResources().getString(R.string.detail_assert_disable_keyguard_mi_0)));
			tipTwoText.setText(Html.fromHtml(getResources().getString(R.string.detail_assert_disable_keyguard_mi_1)));
		}
			break;

		case 6: {
			tipOneText.setText(Html.fromHtml(getResources().getString(R.string.detail_assert_disable_keyguard)));
			tipTwoText.setVisibility(View.GONE);
		}
			break;

		case 2: {
			tipOneText.setText(Html.fromHtml(getResources().getString(R.string.detail_assert_enable_float_window)));
			tipTwoText.setVisibility(View.GONE);
		}
			break;
		case 7: {
			tipOneText.setText(Html.fromHtml(getResources().getString(R.string.detail_assert_enable_device_manager)));
			tipTwoText.setVisibility(View.GONE);
		}
			break;

		}

		okButton = (TextView) dialogView.findViewById(R.id.assert_ok);
		okButton.setText(getResources().getString(R.string.detail_assert_ok));
		okButton.setOnClickListener(okClickListener);

		// The view was inflated with a null parent, so its root layout parameters from the XML are
		// not applied.
		this.setContentView(dialogView);
	}

	/**
	 * The system calls this only for configuration changes the activity declares it handles, and
	 * this body leaves the view as it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * Consumes the Menu key so no options menu opens; all other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
