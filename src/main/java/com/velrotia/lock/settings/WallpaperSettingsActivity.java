/*
 * Settings screen for lock screen pictures: two clickable rows and a checkbox for a saved
 * preference, each handing its events to a listener class. showDownloadDialog dims the screen with
 * a full-screen mask popup, shows a message-only progress popup and asks LockPicManager for new
 * pictures. showAlertDialog replaces the progress popup with an alert that has one button. The
 * three popups are the shared state, which listeners and the callback reach through the static
 * accessors. onStop and the back key close whichever popups are showing.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.ui.SettingCheckbox;
import com.velrotia.lock.settings.ui.SettingItem;

import unnamed.AnalyticsTracker;
import unnamed.AppEnvironment;
import unnamed.DailyPicCallbackImpl;
import unnamed.LockPicManager;
import unnamed.LockPreferences;
import unnamed.OpenLockPicSettingListener;
import unnamed.WallpaperActionClickListener;
import unnamed.WallpaperCloseClickListener;
import unnamed.WallpaperColorPopupDismissListener;
import unnamed.WallpaperPopupClickListener;
import unnamed.WallpaperPopupDismissListener;
import unnamed.WallpaperPopupTouchListener;
import unnamed.WallpaperSwitchListener;

public class WallpaperSettingsActivity extends Activity {

	private TextView titleView;
	private ImageView backButton;
	private SettingItem dailyPicItem;
	private SettingItem userPicItem;
	private SettingCheckbox userPicOnlyCheck;

	private PopupWindow maskPopup;
	private PopupWindow downloadPopup;
	private PopupWindow alertPopup;

	private Context context;

	public static void log(String msg) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_setting_wallpaper);

		context = getApplicationContext();

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_lockpic_name);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new WallpaperCloseClickListener(this));

		dailyPicItem = (SettingItem) findViewById(R.id.setting_wallpaper_check_dailypic);
		dailyPicItem.setOnClickListener(new WallpaperActionClickListener(this));

		userPicItem = (SettingItem) findViewById(R.id.setting_wallpaper_choose_userpic);
		userPicItem.setOnClickListener(new OpenLockPicSettingListener(this));

		userPicOnlyCheck = (SettingCheckbox) findViewById(R.id.setting_wallpaper_userpic_only);
		// The saved value is applied before the listener is attached, so the initial state is not
		// reported to it.
		userPicOnlyCheck.setChecked(LockPreferences.getInstance(getApplicationContext()).isOnlyShowUserPic());
		userPicOnlyCheck.setOnCheckedChangeListener(new WallpaperSwitchListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Closes every popup still showing when the activity leaves the screen, so none stays
		// attached to the stopped window.
		if (downloadPopup != null && downloadPopup.isShowing())
			downloadPopup.dismiss();

		if (alertPopup != null && alertPopup.isShowing())
			alertPopup.dismiss();

		if (maskPopup != null && maskPopup.isShowing())
			maskPopup.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes whichever popups are showing and consumes the key. Only when none were
		// showing does the default back handling run. For example, with the alert and the mask
		// both open, one press closes both and the screen stays.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean dismissed = false;

			if (downloadPopup != null && downloadPopup.isShowing()) {
				downloadPopup.dismiss();
				dismissed = true;
			}
			if (alertPopup != null && alertPopup.isShowing()) {
				alertPopup.dismiss();
				dismissed = true;
			}
			if (maskPopup != null && maskPopup.isShowing()) {
				maskPopup.dismiss();
				dismissed = true;
			}

			if (dismissed)
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void showDownloadDialog() {
		AnalyticsTracker.getInstance(context).trackEvent("event_click_get_daily_pic");
		showMaskLayer();

		// The shared dialog layout is used with its button row hidden, which makes this a
		// message-only popup.
		View root = LayoutInflater.from(context).inflate(R.layout.lock_dialog, null);

		TextView content = (TextView) root.findViewById(R.id.tv_content);
		content.setText(context.getString(R.string.settings_daily_pic_downloading));

		LinearLayout footer = (LinearLayout) root.findViewById(R.id.layout_buttons);
		footer.setVisibility(View.GONE);

		// Sizes are given in dp and scaled by density. At 2.0 the popup is 572 by 260 pixels,
		// placed centered and shifted 100 pixels down.
		int dialogWidth = (int) (286 * AppEnvironment.density);
		int dialogHeight = (int) (130 * AppEnvironment.density);

		downloadPopup = new PopupWindow(root, dialogWidth, dialogHeight);
		downloadPopup.update();
		downloadPopup.showAtLocation(dailyPicItem, Gravity.CENTER, 0, 100);

		// The request starts after the popup is shown. DailyPicCallbackImpl receives the outcome,
		// holding this activity.
		LockPicManager.requestNewLockPics(context, new DailyPicCallbackImpl(this), false);
	}

	private void showMaskLayer() {
		// A new mask is built only when none is showing, so repeated calls reuse the visible mask
		// instead of stacking another.
		if (maskPopup == null || !maskPopup.isShowing()) {
			View mask = new View(context);
			mask.setBackgroundDrawable(null);
			mask.setOnTouchListener(new WallpaperPopupTouchListener(this));

			maskPopup = new PopupWindow(mask, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			maskPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lock_bg_mask));
			maskPopup.update();
			maskPopup.setOnDismissListener(new WallpaperPopupDismissListener(this));

			// showAtLocation needs the anchor's window token to be alive. Otherwise the mask is
			// created but not shown.
			if (dailyPicItem != null && dailyPicItem.getWindowToken() != null
					&& dailyPicItem.getWindowToken().isBinderAlive()) {
				maskPopup.showAtLocation(dailyPicItem, Gravity.CENTER, 0, 0);
			}
		}
	}

	private void showAlertDialog(String warnInfo) {
		// The progress popup is closed first so the alert takes its place. A mask that is still
		// showing is kept.
		if (downloadPopup != null && downloadPopup.isShowing())
			downloadPopup.dismiss();

		showMaskLayer();

		View root = LayoutInflater.from(context).inflate(R.layout.lock_dialog, null);

		TextView content = (TextView) root.findViewById(R.id.tv_content);
		content.setText(warnInfo);

		LinearLayout footer = (LinearLayout) root.findViewById(R.id.layout_buttons);
		footer.setVisibility(View.VISIBLE);

		Button leftButton = (Button) root.findViewById(R.id.btn_left);
		Button rightButton = (Button) root.findViewById(R.id.btn_right);
		// Only the right button stays visible, and WallpaperPopupClickListener handles it.
		leftButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(new WallpaperPopupClickListener(this));

		int dialogWidth = (int) (286 * AppEnvironment.density);
		int dialogHeight = (int) (130 * AppEnvironment.density);

		alertPopup = new PopupWindow(root, dialogWidth, dialogHeight);
		alertPopup.update();
		// The alert has its own dismiss listener, separate from the mask's listener.
		alertPopup.setOnDismissListener(new WallpaperColorPopupDismissListener(this));

		if (dailyPicItem != null && dailyPicItem.getWindowToken() != null
				&& dailyPicItem.getWindowToken().isBinderAlive()) {
			alertPopup.showAtLocation(dailyPicItem, Gravity.CENTER, 0, 100);
		}
	}

	/**
	 * Accessors and trigger methods give private popups, the context and the dialog methods to
	 * outside listener and callback classes that hold an instance.
	 */
	public static Context getContext(WallpaperSettingsActivity that) {
		return that.context;
	}

	public static PopupWindow getDownloadPopup(WallpaperSettingsActivity that) {
		return that.downloadPopup;
	}

	public static void triggerDownloadDialog(WallpaperSettingsActivity that) {
		that.showDownloadDialog();
	}

	public static void triggerAlertDialog(WallpaperSettingsActivity that, String warnInfo) {
		that.showAlertDialog(warnInfo);
	}

	public static PopupWindow getAlertPopup(WallpaperSettingsActivity that) {
		return that.alertPopup;
	}

	public static PopupWindow getMaskPopup(WallpaperSettingsActivity that) {
		return that.maskPopup;
	}
}
