/*
 * Shows a screen of two fixed recommended apps, each with an icon, a name, a description and a
 * button whose label follows the app's install state: 1 means not downloaded, 2 means the APK is
 * downloaded but not installed, and 3 means installed. The state comes from two checks: whether an
 * APK file exists at AppEnvironment.appRecommendDir plus Md5Utils.md5 of the download URL, and
 * whether PackageManager knows the package. The static helpers downloadApp, installDownloadedApp
 * and postInstallState all work on the static items, so they can be called from listeners and
 * download callbacks without an activity instance. The shared handler and recommendList are static
 * too, and recommendList is created only in onCreate.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotia.lock.LockApplication;
import com.velrotia.lock.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppDownloadCallback;
import unnamed.AppEnvironment;
import unnamed.AppRecommendClickListener;
import unnamed.AppRecommendCloseListener;
import unnamed.AppRecommendItem;
import unnamed.ButtonProgressRunnable;
import unnamed.FileUtils;
import unnamed.Md5Utils;
import unnamed.NetroidManager;
import unnamed.RefreshHandler;

/**
 * 应用推荐
 */
public class AppRecommendActivity extends Activity {
	private TextView titleView;
	private ImageView backButton;

	/**
	 * One Handler is shared by every instance: postInstallState posts button progress runnables on
	 * it, and downloadApp sends it message 1001.
	 */
	private static Handler handler = new RefreshHandler();
	/**
	 * 搜狗号码通
	 */
	public static AppRecommendItem haomatongApp = new AppRecommendItem("com.sg.sledog", "搜狗号码通", "识别每个陌生号码，远离骚扰电话！",
			"haomatong_logo",
			"http://data.zhushou.sogou.com/app/download.html?appid=YOUR_APP_ID&source_id=YOUR_SOURCE_ID&source=cooperation");
	/**
	 * 搜狗浏览器
	 */
	public static AppRecommendItem mseExplorerApp = new AppRecommendItem("sogou.mobile.explorer", "搜狗浏览器",
			"让你的手机上网“飞”起来\n一键下载免费小说", "explore_logo", "http://pz0.3dn.mse.sogou.com/Sogou_Explorer_3170.apk");
	/**
	 * Stays null until the first onCreate and is then kept across activity instances; downloadApp
	 * removes an item from it, under its own lock, when the APK is already on disk.
	 */
	private static ArrayList<AppRecommendItem> recommendList;

	public static Handler getHandler() {
		return handler;
	}

	public static ArrayList<AppRecommendItem> getRecommendList() {
		return recommendList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_setting_app_recommend);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_app_recommend_name);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new AppRecommendCloseListener(this));

		if (recommendList == null) {
			recommendList = new ArrayList<AppRecommendItem>();
		}

		bindRecommendView(haomatongApp, R.id.setting_app_haoma);
		bindRecommendView(mseExplorerApp, R.id.setting_app_mse);
	}

	/**
	 * Fills one row of the layout from a static item, and stores the row's Button on that item so
	 * static callbacks can reach it. Each new activity instance replaces the stored button, so
	 * later updates go to the newest screen.
	 */
	private void bindRecommendView(AppRecommendItem recommendItem, int itemId) {
		RelativeLayout item = (RelativeLayout) findViewById(itemId);

		ImageView recommendIcon = (ImageView) item.findViewById(R.id.app_recommend_icon);
		// The icon is resolved by drawable name once and cached on the static item. getIdentifier
		// returns 0 when no drawable has that name, and then the icon stays null and the layout's
		// default image is kept.
		if ((recommendItem.icon == null) && (recommendItem.iconName != null)) { 
			int resId = getResources().getIdentifier(recommendItem.iconName, "drawable", getPackageName());
			if (resId != 0) {
				recommendItem.icon = getResources().getDrawable(resId);
			}
		}
		if (recommendItem.icon != null) { 
			recommendIcon.setImageDrawable(recommendItem.icon);
		}

		recommendItem.button = (Button) item.findViewById(R.id.app_recommend_download_bt);

		// The state has to be set before updateDownloadButton, which chooses the label from it.
		recommendItem.state = getInstallState(recommendItem);

		updateDownloadButton(recommendItem);

		recommendItem.button.setOnClickListener(new AppRecommendClickListener(this));

		TextView appNameView = (TextView) item.findViewById(R.id.app_name);
		if (recommendItem.appName != null) {
			appNameView.setText(recommendItem.appName);
		}
		TextView appDescriptionView = (TextView) item.findViewById(R.id.app_description);
		if (recommendItem.description != null) {
			appDescriptionView.setText(recommendItem.description);
		}
	}

	/**
	 * Returns null when the package is not installed, because the lookup's exception is swallowed.
	 */
	private static PackageInfo getPackageInfo(String packagename) {
		PackageManager pm = LockApplication.getAppContext().getPackageManager();
		PackageInfo installedPackageInfo = null;
		try {
			installedPackageInfo = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
		}
		return installedPackageInfo;
	}

	/**
	 * Example: if the package is installed the result is 3 whether or not the file exists; if only
	 * the file exists the result is 2; if neither exists, or any step throws, the default 1 is
	 * returned.
	 */
	private static byte getInstallState(AppRecommendItem recommendItem) {

		byte state = 1;

		try {
			String downloadUrl = recommendItem.downloadUrl;
			// The local file name is derived from the URL the same way in downloadApp and
			// installDownloadedApp, so all three refer to the same file.
			String md5FileName = Md5Utils.md5(downloadUrl);
			String appLocalPath = AppEnvironment.appRecommendDir + md5FileName;
			File appFile = new File(appLocalPath);

			String packagename = recommendItem.packageName;
			PackageInfo installedAppInfo = getPackageInfo(packagename);
			if (appFile.exists() || installedAppInfo != null) {
				if (installedAppInfo != null) {
					/**
					 * 已安装
					 */
					state = 3;
				} else {
					/**
					 * 已下载未安装
					 */
					state = 2;
				}
			}
		} catch (Exception e) {
		}

		return state;
	}

	/**
	 * Does nothing until bindRecommendView has attached a button; otherwise it posts the progress
	 * value to the handler's thread wrapped in a ButtonProgressRunnable.
	 */
	public static void postInstallState(AppRecommendItem recommendItem, int progress) {
		if ((recommendItem == null) || (recommendItem.button == null)) {
			return;
		}

		logDebug("state : " + progress);

		handler.post(new ButtonProgressRunnable(progress, recommendItem));
	}

	/**
	 * Returns silently when the URL is empty or the device is not on Wi-Fi. If the file already
	 * exists, the item is removed from recommendList and message 1001 is sent instead of
	 * downloading again. Otherwise a download to the derived path is started with a callback that
	 * holds the item and the file. Exceptions are only printed.
	 */
	public static void downloadApp(AppRecommendItem recommendItem) {
		if ((recommendItem == null) || (TextUtils.isEmpty(recommendItem.downloadUrl))) {
			return;
		}
		
		logDebug("downloadRecommendApp :" + recommendItem.downloadUrl);

		try {
			if (!AppEnvironment.isWifiConnected(LockApplication.getAppContext())) {
				/**
				 * 目前非WiFi网络，取消下载
				 */
				return;
			}

			FileUtils.createDirectory(AppEnvironment.appRecommendDir, false, false);

			String downloadUrl = recommendItem.downloadUrl;

			String md5FileName = Md5Utils.md5(downloadUrl);
			String appLocalPath = AppEnvironment.appRecommendDir + md5FileName;

			File appFile = new File(appLocalPath);
			logDebug("downloadRecommendApp appLocalPath " + appLocalPath);
			logDebug("downloadRecommendApp appFile.exists() " + appFile.exists());

			if (appFile.exists()) {
				synchronized (recommendList) {
					recommendList.remove(recommendItem);
				}
				handler.sendEmptyMessage(1001);
			} else {
				NetroidManager.sendRequest(appLocalPath, downloadUrl,
						new AppDownloadCallback(recommendItem, appFile));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the installer only when the derived APK file exists; if it doesn't, or if anything
	 * throws, nothing happens.
	 */
	public static void installDownloadedApp(AppRecommendItem recommendItem) {
		if ((recommendItem == null) || (recommendItem.downloadUrl == null)) {
			return;
		}
		try {
			String md5FileName = Md5Utils.md5(recommendItem.downloadUrl);
			String appLocalPath = AppEnvironment.appRecommendDir + md5FileName;
			File appFile = new File(appLocalPath);
			if (appFile.exists()) {
				openApkInstaller(appFile, LockApplication.getAppContext());
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because callers pass the application context, and starting
	 * an activity from a non-activity context requires a new task.
	 */
	public static void openApkInstaller(File appFile, Context context) {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(appFile), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * State 1 shows an enabled download label, state 2 shows an enabled downloaded label, and
	 * state 3 shows a disabled installed label; any other value leaves the text and enabled state
	 * unchanged. The item is stored as the button's tag for the click listener.
	 */
	private void updateDownloadButton(AppRecommendItem recommendItem) {
		if ((recommendItem == null) || (recommendItem.button == null)) {
			return;
		}
		if (recommendItem.state == 1) {
			recommendItem.button.setText(getResources().getString(R.string.setting_txt_button_download));
			recommendItem.button.setEnabled(true);
		} else if (recommendItem.state == 2) {
			recommendItem.button.setText(getResources().getString(R.string.setting_txt_button_download_ok));
			recommendItem.button.setEnabled(true);
		} else if (recommendItem.state == 3) {
			recommendItem.button.setText(getResources().getString(R.string.setting_txt_button_install_ok));
			recommendItem.button.setEnabled(false);
		}
		recommendItem.button.setTag(recommendItem);
	}

	/**
	 * The body is empty, so every debug message built by callers is discarded.
	 */
	public static void logDebug(String message) {
	}

	/**
	 * Re-reads both states on every resume, so returning from the installer or from a download
	 * updates the labels.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (haomatongApp != null) {
			haomatongApp.state = getInstallState(haomatongApp);
			updateDownloadButton(haomatongApp);
		}
		if (mseExplorerApp != null) {
			mseExplorerApp.state = getInstallState(mseExplorerApp);
			updateDownloadButton(mseExplorerApp);
		}
	}

}
