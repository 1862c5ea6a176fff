/*
 * Shows the red-packet sound list screen. onCreate only looks up the views. onResume sets
 * single-choice mode, attaches a fresh SoundListAdapter built from this activity, and wires the
 * back button and title, so all of this is redone on every return to the screen. The pause, stop
 * and destroy overrides only call the superclass.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotia.lock.R;

import unnamed.RedPacketSoundFinishListener;
import unnamed.SoundListAdapter;

public class RedPacketSoundSettingsActivity extends Activity {
	
	private ImageView backButton;
	private TextView titleView;
	private ListView soundList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lock_setting_redpacket);
		
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		soundList = (ListView) findViewById(R.id.sound_list);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Single-choice mode is set before the adapter is attached, so the list allows at most one
		// checked sound.
		soundList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		soundList.setAdapter(new SoundListAdapter(this, this));
		backButton.setOnClickListener(new RedPacketSoundFinishListener(this));
		titleView.setText(R.string.setting_redpacket_title);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
