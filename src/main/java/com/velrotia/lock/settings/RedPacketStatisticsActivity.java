/*
 * Shows the stored red-packet total and offers two share buttons that post a WeChat webpage
 * message whose title includes that total. onResume refreshes the displayed figure each time the
 * screen returns. sendWebpage calls updateNumber again, so the shared amount matches what is shown
 * at that moment. Unlike the settings screen, sending here records nothing in preferences.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.text.DecimalFormat;

import unnamed.BitmapUtils;
import unnamed.LockPreferences;
import unnamed.RedPacketShareSessionListener;
import unnamed.RedPacketShareTimelineListener;
import unnamed.WXApiHolder;

public class RedPacketStatisticsActivity extends Activity {
	
	/**
	 * Set to the activity in onCreate; sendWebpage reads its strings through it.
	 */
	private Context context;
	private TextView statNumber;
	private TextView shareSessionView;
	private TextView shareTimelineView;

	// Accessor used by the share listener classes.
	public static void shareWebpage(RedPacketStatisticsActivity activity, boolean timeline) {
		activity.sendWebpage(timeline);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_red_packet_statistics);
		
		this.context = this;
		
		this.statNumber = (TextView) findViewById(R.id.red_stat_number);
		
		this.shareSessionView = (TextView) findViewById(R.id.red_stat_share_session);
		this.shareSessionView.setOnClickListener(new RedPacketShareSessionListener(this));
		
		this.shareTimelineView = (TextView) findViewById(R.id.red_stat_share_timeline);
		this.shareTimelineView.setOnClickListener(new RedPacketShareTimelineListener(this));
	}

	@Override
	protected void onResume() {
		updateNumber();
		super.onResume();
	}
	
	/**
	 * Reads the stored float total, formats it with pattern "0.00", writes it into the label and
	 * returns the same text. For example, 3.5 becomes "3.50" and 0 becomes "0.00".
	 */
	private String updateNumber() {
		float number = LockPreferences.getInstance(getApplicationContext()).getTotalRedPacketStatistics();
		DecimalFormat format = new DecimalFormat("0.00");
		this.statNumber.setText(format.format(number));
		return format.format(number);
	}
	
	private void sendWebpage(boolean timeline){
		String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velrotia.lock";
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		
		// The title joins the share text, a space, the formatted amount, a space and the currency
		// unit, then appends the download text with no space before it.
		msg.title = this.context.getResources().getString(R.string.setting_red_stat_title_share) + " " + updateNumber() + " " + this.context.getResources().getString(R.string.setting_red_stat_yuan) + this.context.getResources().getString(R.string.setting_red_stat_title_share_download);
		msg.description = this.context.getResources().getString(R.string.text_share_app_des);
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		msg.thumbData = BitmapUtils.bitmapToBytes(Bitmap.createScaledBitmap(thumb, 150, 150, true), true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp suffix gives each request its own transaction id.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// The result of sendReq is ignored, so a refused send fails silently here.
		WXApiHolder.getApi().sendReq(req);
	}
}
