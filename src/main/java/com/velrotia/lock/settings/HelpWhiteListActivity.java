/*
 * Shows the whitelist help page: a title, a back button that closes through a listener, and body
 * text rendered from an HTML string resource.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.lock.R;

import unnamed.WhiteListCloseListener;

public class HelpWhiteListActivity extends Activity {
	private ImageView backButton;
	private TextView titleView;
	private TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_help_whitelist);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_help_whitelist);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new WhiteListCloseListener(this));
		contentView = (TextView) findViewById(R.id.help_content_2);
		// getString returns the raw markup, and Html.fromHtml turns it into styled text before it
		// is set on the view.
		contentView.setText(Html.fromHtml(getResources().getString(R.string.setting_help_content_2)));
	}

}
