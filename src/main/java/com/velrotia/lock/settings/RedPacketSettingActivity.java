/*
 * Builds the red-packet settings screen and keeps its controls in step with stored preferences and
 * with whether the accessibility service is on. onCreate sets each control from LockPreferences,
 * then attaches listener objects that are each given this activity. It also prepares a share
 * popup. onResume decides which controls are visible. A full-screen mask popup is built on demand,
 * and both popups are dismissed in onStop. sendWebpage posts an app link through the WeChat SDK
 * and, for a timeline share the SDK accepts, stores a flag in preferences.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.ui.SettingCheckbox;
import com.velrotia.lock.settings.ui.SettingCheckboxSpecial;
import com.velrotia.lock.settings.ui.SettingItem;
import com.velrotia.lock.settings.ui.SettingItemSpecial;
import com.velrotia.lock.settings.ui.SettingRadioButton;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import unnamed.AppEnvironment;
import unnamed.BitmapUtils;
import unnamed.LockPreferences;
import unnamed.OpenAccessibilitySettingsListener;
import unnamed.OpenRedPacketSoundSettingsListener;
import unnamed.PermissionChecker;
import unnamed.RedPacketEnableClickListener;
import unnamed.RedPacketPopupDismissListener;
import unnamed.RedPacketSettingFinishListener;
import unnamed.RedPacketSwitchInverseListener;
import unnamed.RedPacketSwitchListener;
import unnamed.RedPacketToggleClickListener;
import unnamed.RedPacketTouchDismissListener;
import unnamed.RedPacketVisibilityListener;
import unnamed.WXApiHolder;

public class RedPacketSettingActivity extends Activity {
	
	/**
	 * Holds the activity itself, assigned in onCreate. Resource lookups in the popup and share
	 * code go through it, so it is null until onCreate has run.
	 */
	private Context context;
	
	private SettingItem notificationItem;
	private SettingCheckbox autoGetCheckbox;
	private SettingCheckboxSpecial randomTimeCheckbox;
	private SettingRadioButton onlyLockRadio;
	private SettingRadioButton allRadio;
	private SettingItemSpecial enableServiceItem;
	private TextView titleView;
	private ImageView backButton;
	
	/**
	 * Created once in onCreate at a fixed dp size. This class never shows it; it only dismisses it
	 * in onStop if it is showing.
	 */
	private PopupWindow sharePopup;
	/**
	 * Stays null until showMaskPopup first runs. It is replaced by a new window on each call made
	 * while it is not showing.
	 */
	private PopupWindow maskPopup;
	
	/**
	 * Tag passed with every message sent through log.
	 */
	private final String tag = "RedPacketSettingActivity";
	private final boolean enabled = true;
	
	// Accessors used by the listener classes.
	public static Context getContext(RedPacketSettingActivity activity) {
		return activity.context;
	}
	
	public static PopupWindow getSharePopup(RedPacketSettingActivity activity) {
		return activity.sharePopup;
	}
	
	public static SettingCheckbox getAutoGetCheckbox(RedPacketSettingActivity activity) {
		return activity.autoGetCheckbox;
	}
	
	public static SettingCheckboxSpecial getRandomTimeCheckbox(RedPacketSettingActivity activity) {
		return activity.randomTimeCheckbox;
	}
	
	public static SettingRadioButton getAllRadio(RedPacketSettingActivity activity) {
		return activity.allRadio;
	}
	
	/**
	 * Lets code outside the class trigger the private showMaskPopup.
	 */
	public static void showMask(RedPacketSettingActivity activity) {
		activity.showMaskPopup();
	}
	
	/**
	 * Passing true shares to the timeline; passing false shares to a chat session.
	 */
	public static void shareWebpage(RedPacketSettingActivity activity, boolean timeline) {
		activity.sendWebpage(timeline);
	}
	
	public static PopupWindow getMaskPopup(RedPacketSettingActivity activity) {
		return activity.maskPopup;
	}
	
	public static SettingRadioButton getOnlyLockRadio(RedPacketSettingActivity activity) {
		return activity.onlyLockRadio;
	}
	
	private void log(String msg){
		AppEnvironment.logMessage(tag, msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_setting_redpacket);
		
		context = this;
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_red_packet_name);
		
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new RedPacketSettingFinishListener(this));
		
		notificationItem = (SettingItem) findViewById(R.id.redpacket_notification);
		notificationItem.setOnClickListener(new OpenRedPacketSoundSettingsListener(this));
		
		onlyLockRadio = (SettingRadioButton) findViewById(R.id.redpacket_auto_gethb_only_lock);
		// Each control gets its stored value before its listener is attached, so the listener is
		// not yet registered when the saved state is applied.
		onlyLockRadio.setChecked(LockPreferences.getInstance(getApplicationContext()).isAutoGetRedPacketOnlyLock());
		onlyLockRadio.setOnCheckedChangeListener(new RedPacketSwitchListener(this));
		
		allRadio = (SettingRadioButton) findViewById(R.id.redpacket_auto_gethb_all);
		allRadio.setChecked(LockPreferences.getInstance(getApplicationContext()).isAutoGetRedPacketAllTheTime());
		// This radio gets the inverse switch listener, while the only-lock radio above gets the
		// plain one.
		allRadio.setOnCheckedChangeListener(new RedPacketSwitchInverseListener(this));
		
		autoGetCheckbox = (SettingCheckbox) findViewById(R.id.redpacket_auto_gethb);
		boolean on = LockPreferences.getInstance(getApplicationContext()).isAutoGetRedPacket();
		autoGetCheckbox.setChecked(on);
		// When auto-get is on, onResume shows the two radios beneath this row, so it takes the
		// top-of-group background. Otherwise it stands alone and uses the plain item background.
		if(on){
			autoGetCheckbox.setBackground(this.context.getResources().getDrawable(R.drawable.setting_item_bg_top));
		}
		else{
			autoGetCheckbox.setBackground(this.context.getResources().getDrawable(R.drawable.setting_item_bg));
		}
		autoGetCheckbox.setOnCheckedChangeListener(new RedPacketVisibilityListener(this));
		
		randomTimeCheckbox = (SettingCheckboxSpecial) findViewById(R.id.redpacket_random_time);
		randomTimeCheckbox.setChecked(LockPreferences.getInstance(getApplicationContext()).isAutoGetRedPacketDelayRandom());
		// This row reacts to clicks rather than to checked changes like the other toggles.
		randomTimeCheckbox.setOnClickListener(new RedPacketToggleClickListener(this));
		
		enableServiceItem = (SettingItemSpecial) findViewById(R.id.redpacket_enable_service);
		enableServiceItem.setOnClickListener(new OpenAccessibilitySettingsListener(this));
		
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflated without a parent because the PopupWindow created below supplies its size.
		View shareView = inflater.inflate(R.layout.lock_dialog, null);
		TextView contentView = (TextView) shareView.findViewById(R.id.tv_content);
		contentView.setText(this.context.getResources().getString(R.string.setting_need_share_to_timeline_title));
		contentView.setTextSize(20);
		Button cancelButton = (Button) shareView.findViewById(R.id.btn_left);
		Button okButton = (Button) shareView.findViewById(R.id.btn_right);
		// Only the right-hand button is kept, so the dialog offers a single action.
		cancelButton.setVisibility(View.GONE);
		okButton.setText(this.context.getResources().getString(R.string.setting_need_share_to_timeline_btn_text));
		okButton.setOnClickListener(new RedPacketEnableClickListener(this));
		
		// Sizes are given in dp and converted with the screen density. For example, a density of
		// 2.0 gives 572 by 360 pixels, and the int cast truncates any fraction.
		int width = (int)(286*AppEnvironment.density);
		int height = (int)(180*AppEnvironment.density);
		sharePopup = new PopupWindow(shareView, width, height);
	}
	
	@Override
	protected void onResume() {
		// This runs on every resume, so returning from the system accessibility settings refreshes
		// which rows are visible.
		boolean accessibilityEnabled = PermissionChecker.isWxAccessibilityEnabled(getApplicationContext());
		if(accessibilityEnabled){
			log("accesibility true");
			this.enableServiceItem.setVisibility(View.GONE);
			this.autoGetCheckbox.setVisibility(View.VISIBLE);
			// With the service on, the two mode radios appear only if auto-get is also stored as
			// enabled.
			boolean autoGet = LockPreferences.getInstance(getApplicationContext()).isAutoGetRedPacket();
			if(autoGet){
				this.onlyLockRadio.setVisibility(View.VISIBLE);
				this.allRadio.setVisibility(View.VISIBLE);
			}
			else{
				this.onlyLockRadio.setVisibility(View.GONE);
				this.allRadio.setVisibility(View.GONE);
			}
		}
		else{
			log("accesibility false");
			// With the service off, only the enable-service row is shown and every auto-get
			// control is hidden.
			this.enableServiceItem.setVisibility(View.VISIBLE);
			this.autoGetCheckbox.setVisibility(View.GONE);
			this.onlyLockRadio.setVisibility(View.GONE);
			this.allRadio.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Open popups are closed when the screen stops, so they do not stay attached to a window
		// that is no longer visible.
		if(sharePopup != null && sharePopup.isShowing()){
			sharePopup.dismiss();
		}
		if(maskPopup != null && maskPopup.isShowing()){
			maskPopup.dismiss();
		}
		super.onStop();
	}
	
	private void showMaskPopup(){
		// A new mask is built only when none is currently showing, which keeps repeated calls from
		// stacking masks.
		if(maskPopup == null || !maskPopup.isShowing()){
			View maskView = new View(this.context);
			// The view itself stays transparent; the dimming comes from the popup's own background
			// drawable set below.
			maskView.setBackgroundDrawable(null);
			maskView.setOnTouchListener(new RedPacketTouchDismissListener(this));
			maskPopup = new PopupWindow(maskView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			maskPopup.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.lock_bg_mask));
			maskPopup.update();
			maskPopup.setOnDismissListener(new RedPacketPopupDismissListener(this));
			// The mask is shown only when the anchor's window token is still alive, since
			// showAtLocation on a dead token throws. If the token is dead, the popup is created
			// and assigned but not shown.
			if(randomTimeCheckbox != null && randomTimeCheckbox.getWindowToken() != null && randomTimeCheckbox.getWindowToken().isBinderAlive()){
				maskPopup.showAtLocation(randomTimeCheckbox, Gravity.CENTER, 0, 0);
			}
		}
	}
	
	private void sendWebpage(boolean timeline){
		String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velrotia.lock";
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = this.context.getResources().getString(R.string.text_share_app_title);
		msg.description = this.context.getResources().getString(R.string.text_share_app_des);
		
		// The logo is decoded and scaled to 150 by 150 with filtering before it is converted to
		// the message's thumbnail bytes.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		msg.thumbData = BitmapUtils.bitmapToBytes(Bitmap.createScaledBitmap(thumb, 150, 150, true), true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A millisecond timestamp makes each transaction id distinct. The prefix is the same for
		// timeline and session shares.
		req.transaction = "webpage_timeline" + System.currentTimeMillis();
		req.message = msg;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// A timeline share handed on to WeChat unlocks the random delay.
		if(WXApiHolder.getApi().sendReq(req) && timeline){
			// A session share, or a send the SDK refuses, leaves this flag unchanged.
			LockPreferences.getInstance(getApplicationContext()).setSharedToTimeline(true);
		}
	}
}
