/*
 * Runs a step-by-step setup guide that sends the user to system settings screens until its checks
 * report nothing left to do. onCreate builds one GuideStep per setting and counts the pending ones
 * from their handled flags and PermissionChecker results. It then hides the step indicators beyond
 * that count and, on a fresh first-run launch, keeps the main layout hidden behind a welcome
 * layout until a delayed handler message 101 arrives. Every onResume recounts, pops the next step
 * into currentGuide and binds its banner, texts and listeners, or calls finishGuide when none
 * remain. The static call, get and set helpers give the separate listener, handler and
 * polling-thread classes access to private actions and to the awaitingReturn flag and guideThread
 * that they share with this activity.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.control.LockControl;
import com.velrotia.lock.control.LockService;

import java.util.ArrayList;

import unnamed.AnalyticsTracker;
import unnamed.AppEnvironment;
import unnamed.GuideAutoRunClickListener;
import unnamed.GuideNextClickListener;
import unnamed.GuideWelcomeHideListener;
import unnamed.LockPreferences;
import unnamed.PermissionChecker;
import unnamed.PermissionPollThread;
import unnamed.SettingGuideFinishListener;
import unnamed.SettingGuideHandler;
import unnamed.SettingGuideNextListener;
import unnamed.SettingGuideNextStepListener;
import unnamed.SettingGuideSkipListener;
import unnamed.SettingGuideStartListener;
import unnamed.GuideStep;
import unnamed.SystemUtils;

/**
 * 设置向导界面，其中分为若干个设置项，具体是否显示由{@link PermissionChecker}检测结果决定。
 * 此界面可能在应用首次启动时打开，也可能由设置界面启动。由设置界面启动时显示返回按钮，
 * 否则全屏显示，并屏蔽返回键和菜单键
 */

public class SettingGuideActivity extends Activity {
	/**
	 * Milliseconds for the cross-fade in showMainLayout, used for both the main layout fading in
	 * and the welcome layout fading out.
	 */
	private static int animDuration = 500;
	/**
	 * Milliseconds onCreate waits before sending message 101 when the welcome layout is shown.
	 */
	private static int welcomeDelay = 1000;

	/* 监听线程 */
	private PermissionPollThread guideThread;
	/* 处理延迟消息的Handler */
	private Handler guideHandler = new SettingGuideHandler(this);

	/* 页面布局控件 */
	private ImageView backButton;
	private ImageView bannerView;
	private TextView titleView;
	private TextView descriptionView;
	/**
	 * okButton and the banner both receive the current step's clickListener, so tapping either one
	 * runs the same action.
	 */
	private TextView okButton;
	/**
	 * Carries the step's skip action; showNextGuide styles it at size 14 in the skip colour, while
	 * resetCancelButton switches it to 16 and black.
	 */
	private TextView cancelButton;

	/* 步骤提示视图 */
	private ImageView step1View;
	/**
	 * Indicators two to four and lines one to three are hidden in onCreate when fewer steps are
	 * pending; for example, with 2 pending, step3View, step4View, line2View and line3View become
	 * GONE.
	 */
	private ImageView step2View;
	private ImageView step3View;
	private ImageView step4View;
	private TextView line1View;
	private TextView line2View;
	private TextView line3View;

	/* 欢迎界面和主布局 */
	private RelativeLayout welcomeLayout;
	private RelativeLayout mainLayout;

	/* 各个步骤设置项监听事件 */
	private View.OnClickListener backClickListener = new SettingGuideFinishListener(this);
	/**
	 * Every GuideStep built in initGuides gets this same skip listener.
	 */
	private View.OnClickListener skipListener = new SettingGuideSkipListener(this);
	/**
	 * Shared by sysLockGuide and sysLockMiGuide, which are alternatives picked by the MIUI check.
	 */
	private View.OnClickListener sysLockListener = new SettingGuideNextListener(this);
	/**
	 * Shared by nlGuide and naGuide, which are alternatives picked by SDK level.
	 */
	private View.OnClickListener nlListener = new SettingGuideNextStepListener(this);
	private View.OnClickListener accessibilityListener = new SettingGuideStartListener(this);
	private View.OnClickListener alertWindowListener = new GuideNextClickListener(this);
	private View.OnClickListener autoRunListener = new GuideAutoRunClickListener(this);

	/* 各个步骤的提示信息 */
	private GuideStep naGuide;
	/**
	 * countPendingGuides uses naGuide below JELLY_BEAN_MR2 (API 18) and nlGuide from that level
	 * up, and both are gated by the same isNotificationOrNaEnabled check.
	 */
	private GuideStep nlGuide;
	private GuideStep sysLockGuide;
	private GuideStep accessibilityGuide;
	private GuideStep alertWindowGuide;
	private GuideStep autoRunGuide;
	/**
	 * Used on the MIUI branch of countPendingGuides in place of sysLockGuide.
	 */
	private GuideStep sysLockMiGuide;

	/* 需要展示的设置向导项，即被检测结果不为允许的设置项 */
	private ArrayList<GuideStep> pendingGuides;
	/* 当前正在提示的设置项 */
	private GuideStep currentGuide;

	/**
	 * Holds this activity itself rather than the application context, and every open method starts
	 * its intent through it.
	 */
	private Context appContext;

	/* 用于标识用户是否已通过系统设置将此Activity置于后台 */
	private boolean awaitingReturn = false;
	/**
	 * 此界面可能会因为Activity本身的原因被销毁重启，也可能会因为配置改变而重启 无论因为何种原因重启，已启动了此Activity，不再重新显示欢迎界面
	 */
	private boolean restarted;

	/* 此Activity是否是由设置界面启动的，由Intent获取 */
	private boolean launchedFromSetting;

	/**
	 * Pending count from the first pass in onCreate; showNextGuide subtracts the remaining list
	 * size from it to get the 1-based current step, and it is not reassigned on later recounts.
	 */
	private int totalSteps;

	/* 供外部监听器和Handler访问的方法 */
	public static Context getAppContext(SettingGuideActivity activity) {
		return activity.appContext;
	}

	/**
	 * Lets the outside listener and handler classes reach the handler whose messages onResume and
	 * onDestroy remove.
	 */
	public static Handler getGuideHandler(SettingGuideActivity activity) {
		return activity.guideHandler;
	}

	public static RelativeLayout getWelcomeLayout(SettingGuideActivity activity) {
		return activity.welcomeLayout;
	}

	public static GuideStep getCurrentGuide(SettingGuideActivity activity) {
		return activity.currentGuide;
	}

	public static PermissionPollThread getGuideThread(SettingGuideActivity activity) {
		return activity.guideThread;
	}

	/**
	 * Replaces the stored polling thread and returns the same value; onResume and onDestroy
	 * interrupt whichever thread is stored at that moment.
	 */
	public static PermissionPollThread setGuideThread(SettingGuideActivity activity, PermissionPollThread guideThread) {
		activity.guideThread = guideThread;
		return guideThread;
	}

	public static void callShowMainLayout(SettingGuideActivity activity) {
		activity.showMainLayout();
	}

	public static void callNotifyStep(SettingGuideActivity activity, int step) {
		activity.notifyStep(step);
	}

	public static boolean isAwaitingReturn(SettingGuideActivity activity) {
		return activity.awaitingReturn;
	}

	public static boolean callOpenAppDetails(SettingGuideActivity activity, String packageName) {
		return activity.openAppDetails(packageName);
	}

	/**
	 * With reuse true, the next entry is taken from the list as last built, without running the
	 * checks again.
	 */
	public static boolean callShowNextGuide(SettingGuideActivity activity, boolean reuse) {
		return activity.showNextGuide(reuse);
	}

	public static void callFinishGuide(SettingGuideActivity activity) {
		activity.finishGuide();
	}

	public static boolean callOpenDevelopmentSettings(SettingGuideActivity activity) {
		return activity.openDevelopmentSettings();
	}

	/**
	 * Returns its argument; onResume sets the flag back to false every time the activity comes to
	 * the foreground.
	 */
	public static boolean setAwaitingReturn(SettingGuideActivity activity, boolean awaitingReturn) {
		activity.awaitingReturn = awaitingReturn;
		return awaitingReturn;
	}

	public static void callResetCancelButton(SettingGuideActivity activity) {
		activity.resetCancelButton();
	}

	public static boolean callOpenLockSettings(SettingGuideActivity activity) {
		return activity.openLockSettings();
	}

	public static boolean callOpenNotificationSettings(SettingGuideActivity activity) {
		return activity.openNotificationSettings();
	}

	public static boolean callOpenAccessibilitySettings(SettingGuideActivity activity) {
		return activity.openAccessibilitySettings();
	}

	public static boolean callOpenMiuiPermissionEditor(SettingGuideActivity activity) {
		return activity.openMiuiPermissionEditor();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before anything that starts a settings screen, since each open method calls
		// startActivity on it.
		appContext = this;
		// A polling thread object exists from the start, so onResume can call interrupt on it
		// before any listener has stored a different one.
		guideThread = new PermissionPollThread(this, null);

		// onSaveInstanceState always writes RESTART as true, so any recreation from saved state
		// skips both the welcome layout and the guideShow event.
		if (savedInstanceState != null) {
			restarted = savedInstanceState.getBoolean("RESTART");
		}
		launchedFromSetting = getIntent().getBooleanExtra("launch_from_setting", false);

		if (!restarted && !launchedFromSetting) {
			AnalyticsTracker.getInstance(getApplicationContext()).trackEvent("guideShow");
		}
		// requestWindowFeature has to run before setContentView, because the framework rejects
		// window features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!launchedFromSetting) {
			// Full screen applies only to the first-run flow; when opened from settings the status
			// bar stays visible.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.layout_setting_guide);

		welcomeLayout = (RelativeLayout) findViewById(R.id.new_guide_welcome);
		mainLayout = (RelativeLayout) findViewById(R.id.new_guide_main);

		if (launchedFromSetting || restarted) {
			welcomeLayout.setVisibility(View.GONE);
		} else {
			// Message 101 is delivered after welcomeDelay (1000 ms); until then only the welcome
			// layout is visible, because the main layout is set to GONE.
			Message message = guideHandler.obtainMessage();
			message.what = 101;
			guideHandler.sendMessageDelayed(message, welcomeDelay);
			mainLayout.setVisibility(View.GONE);
		}

		titleView = (TextView) mainLayout.findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_guide_title_text);
		backButton = (ImageView) mainLayout.findViewById(R.id.btn_back);
		backButton.setOnClickListener(backClickListener);
		// The back button is shown only when opened from settings, matching onKeyDown, which
		// swallows the back key otherwise.
		if (!launchedFromSetting) {
			backButton.setVisibility(View.GONE);
		}
		step1View = (ImageView) mainLayout.findViewById(R.id.new_guide_layout_step_1);
		step2View = (ImageView) mainLayout.findViewById(R.id.new_guide_layout_step_2);
		step3View = (ImageView) mainLayout.findViewById(R.id.new_guide_layout_step_3);
		step4View = (ImageView) mainLayout.findViewById(R.id.new_guide_layout_step_4);
		line1View = (TextView) mainLayout.findViewById(R.id.new_guide_layout_line_1);
		line2View = (TextView) mainLayout.findViewById(R.id.new_guide_layout_line_2);
		line3View = (TextView) mainLayout.findViewById(R.id.new_guide_layout_line_3);
		bannerView = (ImageView) mainLayout.findViewById(R.id.new_guide_layout_banner);
		descriptionView = (TextView) mainLayout.findViewById(R.id.new_guide_layout_description);
		okButton = (TextView) mainLayout.findViewById(R.id.new_guide_layout_btn_ok);
		cancelButton = (TextView) mainLayout.findViewById(R.id.new_guide_layout_btn_cancel);

		// totalSteps is taken from the first pending count and fixes how many indicators the
		// switch below keeps.
		if (initGuides()) {
			totalSteps = countPendingGuides();
		}

		// Example: with 3 pending, only step4View and line3View are hidden; a count of 0 or 4
		// falls to default and leaves all four indicators visible.
		switch (totalSteps) {
		case 1:
			step2View.setVisibility(View.GONE);
			line1View.setVisibility(View.GONE);
			step3View.setVisibility(View.GONE);
			line2View.setVisibility(View.GONE);
			step4View.setVisibility(View.GONE);
			line3View.setVisibility(View.GONE);
			break;
		case 2:
			step3View.setVisibility(View.GONE);
			line2View.setVisibility(View.GONE);
			step4View.setVisibility(View.GONE);
			line3View.setVisibility(View.GONE);
			break;
		case 3:
			step4View.setVisibility(View.GONE);
			line3View.setVisibility(View.GONE);
			break;
		case 4:
		default:
			break;
		}

	}

	private void showMainLayout() {
		// Alpha is zeroed before the layout becomes visible, so it does not flash at full opacity
		// before the fade begins.
		mainLayout.setAlpha(0f);
		mainLayout.setVisibility(View.VISIBLE);
		// setListener(null) clears any listener left on this view's ViewPropertyAnimator, which
		// keeps its listener across animate() calls.
		mainLayout.animate().alpha(1f).setDuration(animDuration).setListener(null);
		// The end of the welcome fade is handled by GuideWelcomeHideListener.
		welcomeLayout.animate().alpha(0).setDuration(animDuration).setListener(new GuideWelcomeHideListener(this));
	}

	private int countPendingGuides() {
		// Each call discards the previous list and rebuilds it from the handled flags and fresh
		// checker calls; the order of the add calls is the order in which the steps are shown.
		if (pendingGuides != null && !pendingGuides.isEmpty()) {
			pendingGuides.clear();
		}
		pendingGuides = new ArrayList<GuideStep>();

		// The MIUI-above-4 branch adds an overlay permission step and uses sysLockMiGuide; the
		// other branch has no overlay step, uses sysLockGuide and places the system lock step
		// before the notification step.
		if (SystemUtils.isMiui() && SystemUtils.isMiuiVersionAbove4()) {
			if (!accessibilityGuide.handled && !PermissionChecker.isWxAccessibilityEnabled(getApplicationContext())) {
				pendingGuides.add(accessibilityGuide);
			}
			if (!alertWindowGuide.handled && !PermissionChecker.hasOverlayPermission(getApplicationContext())) {
				pendingGuides.add(alertWindowGuide);
			}
			// Example: on API 17 the notification step added is naGuide, and on API 18 or higher
			// it is nlGuide.
			if (AppEnvironment.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if (!naGuide.handled && !PermissionChecker.isNotificationOrNaEnabled(getApplicationContext())) {
					pendingGuides.add(naGuide);
				}
			} else {
				if (!nlGuide.handled && !PermissionChecker.isNotificationOrNaEnabled(getApplicationContext())) {
					pendingGuides.add(nlGuide);
				}
			}
			// The system lock items carry no permission check here, so they are listed whenever
			// their handled flag is false.
			if (!sysLockMiGuide.handled) {
				pendingGuides.add(sysLockMiGuide);
			}
		} else {
			if (!accessibilityGuide.handled && !PermissionChecker.isWxAccessibilityEnabled(getApplicationContext())) {
				pendingGuides.add(accessibilityGuide);
			}
			if (!sysLockGuide.handled) {
				pendingGuides.add(sysLockGuide);
			}
			if (AppEnvironment.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if (!naGuide.handled && !PermissionChecker.isNotificationOrNaEnabled(getApplicationContext())) {
					pendingGuides.add(naGuide);
				}
			} else {
				if (!nlGuide.handled && !PermissionChecker.isNotificationOrNaEnabled(getApplicationContext())) {
					pendingGuides.add(nlGuide);
				}
			}
		}

		// A result of 0, meaning every step is handled or already granted, makes onResume call
		// finishGuide.
		return pendingGuides.size();
	}

	/**
	 * The skip text and skip listener go to the cancel button. Always returns true.
	 */
	private boolean initGuides() {
		accessibilityGuide = new GuideStep();
		accessibilityGuide.bannerRes = R.drawable.banner_accessibility;
		accessibilityGuide.descriptionRes = R.string.new_guide_title_accessibility;
		accessibilityGuide.skippable = true;
		// The accessibility, overlay and notification steps use the new_guide_button_next_must
		// text; the auto-run and system lock steps use new_guide_button_next.
		accessibilityGuide.okTextRes = R.string.new_guide_button_next_must;
		accessibilityGuide.clickListener = accessibilityListener;
		accessibilityGuide.skipTextRes = R.string.new_guide_skip;
		accessibilityGuide.skipListener = skipListener;
		accessibilityGuide.eventKey = "key_guide_enable_accessibility";

		alertWindowGuide = new GuideStep();
		alertWindowGuide.bannerRes = R.drawable.banner_alert_window;
		alertWindowGuide.descriptionRes = R.string.new_guide_title_alert_window;
		alertWindowGuide.skippable = true;
		alertWindowGuide.okTextRes = R.string.new_guide_button_next_must;
		alertWindowGuide.clickListener = alertWindowListener;
		alertWindowGuide.skipTextRes = R.string.new_guide_skip;
		alertWindowGuide.skipListener = skipListener;
		alertWindowGuide.eventKey = "key_guide_enable_float_window";

		autoRunGuide = new GuideStep();
		autoRunGuide.bannerRes = R.drawable.banner_auto_run;
		autoRunGuide.descriptionRes = R.string.new_guide_title_auto_run;
		autoRunGuide.skippable = true;
		autoRunGuide.okTextRes = R.string.new_guide_button_next;
		autoRunGuide.clickListener = autoRunListener;
		autoRunGuide.skipTextRes = R.string.new_guide_skip;
		autoRunGuide.skipListener = skipListener;
		autoRunGuide.eventKey = "key_guide_enable_autorun";

		sysLockMiGuide = new GuideStep();
		sysLockMiGuide.bannerRes = R.drawable.banner_sys_lock_xiaomi;
		sysLockMiGuide.descriptionRes = R.string.new_guide_title_sys_lock_mi;
		sysLockMiGuide.skippable = true;
		sysLockMiGuide.okTextRes = R.string.new_guide_button_next;
		sysLockMiGuide.clickListener = sysLockListener;
		sysLockMiGuide.skipTextRes = R.string.new_guide_skip;
		sysLockMiGuide.skipListener = skipListener;
		sysLockMiGuide.eventKey = "key_guide_close_sys_lock";

		nlGuide = new GuideStep();
		nlGuide.bannerRes = R.drawable.banner_nl;
		nlGuide.descriptionRes = R.string.new_guide_title_nl;
		nlGuide.skippable = true;
		nlGuide.okTextRes = R.string.new_guide_button_next_must;
		nlGuide.clickListener = nlListener;
		nlGuide.skipTextRes = R.string.new_guide_skip;
		nlGuide.skipListener = skipListener;
		nlGuide.eventKey = "key_guide_enable_nl";

		naGuide = new GuideStep();
		naGuide.bannerRes = R.drawable.banner_na;
		naGuide.descriptionRes = R.string.new_guide_title_nl;
		naGuide.skippable = true;
		naGuide.okTextRes = R.string.new_guide_button_next_must;
		// naGuide uses the same click listener as nlGuide, so both start the same action.
		naGuide.clickListener = nlListener;
		naGuide.skipTextRes = R.string.new_guide_skip;
		naGuide.skipListener = skipListener;
		naGuide.eventKey = "key_guide_enable_na";

		sysLockGuide = new GuideStep();
		sysLockGuide.bannerRes = R.drawable.banner_sys_lock;
		sysLockGuide.descriptionRes = R.string.new_guide_title_sys_lock;
		sysLockGuide.skippable = true;
		sysLockGuide.okTextRes = R.string.new_guide_button_next;
		sysLockGuide.clickListener = sysLockListener;
		sysLockGuide.skipTextRes = R.string.new_guide_skip;
		sysLockGuide.skipListener = skipListener;
		// sysLockGuide and sysLockMiGuide share this event key, so they report under the same
		// name.
		sysLockGuide.eventKey = "key_guide_close_sys_lock";

		return true;
	}

	/**
	 * 显示下一项待提示的设置向导
	 * 
	 * @param reuse
	 *            若为true，则使用此前根据检测结果得到的提示列表，否则重新检测
	 * @return 如果没有下一项了，为false，否则true
	 */
	private boolean showNextGuide(boolean reuse) {
		// reuse skips the checker calls and pops from the list as it stands; otherwise
		// countPendingGuides rebuilds the list first, and an empty result returns false.
		if (reuse) {
			if (pendingGuides.size() == 0) {
				return false;
			}
		} else if (countPendingGuides() == 0) {
			return false;
		}

		// After removing the head, the list holds only the steps that come after the current one.
		currentGuide = pendingGuides.remove(0);

		// Example: with totalSteps 3 and one step left after removal, curStep is 2, so only
		// indicator 2 shows its active image; 5, or any value outside 1 to 4 such as a recount
		// larger than totalSteps, shows every indicator as finished.
		int curStep = totalSteps - pendingGuides.size();
		switch (curStep) {
		case 1:
			step1View.setImageResource(R.drawable.setting_guide_step_1);
			step2View.setImageResource(R.drawable.setting_guide_step_2_finished);
			step3View.setImageResource(R.drawable.setting_guide_step_3_finished);
			step4View.setImageResource(R.drawable.setting_guide_step_4_finished);
			break;
		case 2:
			step1View.setImageResource(R.drawable.setting_guide_step_1_finished);
			step2View.setImageResource(R.drawable.setting_guide_step_2);
			step3View.setImageResource(R.drawable.setting_guide_step_3_finished);
			step4View.setImageResource(R.drawable.setting_guide_step_4_finished);
			break;
		case 3:
			step1View.setImageResource(R.drawable.setting_guide_step_1_finished);
			step2View.setImageResource(R.drawable.setting_guide_step_2_finished);
			step3View.setImageResource(R.drawable.setting_guide_step_3);
			step4View.setImageResource(R.drawable.setting_guide_step_4_finished);
			break;
		case 4:
			step1View.setImageResource(R.drawable.setting_guide_step_1_finished);
			step2View.setImageResource(R.drawable.setting_guide_step_2_finished);
			step3View.setImageResource(R.drawable.setting_guide_step_3_finished);
			step4View.setImageResource(R.drawable.setting_guide_step_4);
			break;
		case 5:
			step1View.setImageResource(R.drawable.setting_guide_step_1_finished);
			step2View.setImageResource(R.drawable.setting_guide_step_2_finished);
			step3View.setImageResource(R.drawable.setting_guide_step_3_finished);
			step4View.setImageResource(R.drawable.setting_guide_step_4_finished);
			break;
		default:
			step1View.setImageResource(R.drawable.setting_guide_step_1_finished);
			step2View.setImageResource(R.drawable.setting_guide_step_2_finished);
			step3View.setImageResource(R.drawable.setting_guide_step_3_finished);
			step4View.setImageResource(R.drawable.setting_guide_step_4_finished);
			break;
		}

		// Size 14 and the skip colour are applied again on every step, undoing any earlier
		// resetCancelButton call.
		cancelButton.setTextSize(14);
		cancelButton.setTextColor(appContext.getResources().getColor(R.color.new_guide_skip_color));
		this.bannerView.setImageResource(currentGuide.bannerRes);
		this.bannerView.setOnClickListener(currentGuide.clickListener);
		this.descriptionView.setText(currentGuide.descriptionRes);
		this.okButton.setText(currentGuide.okTextRes);
		this.okButton.setOnClickListener(currentGuide.clickListener);
		// Every step built in initGuides is skippable, so the cancel button is always
		// shown with its skip action.
		if (currentGuide.skippable) {
			this.cancelButton.setVisibility(View.VISIBLE);
			this.cancelButton.setText(currentGuide.skipTextRes);
			this.cancelButton.setOnClickListener(currentGuide.skipListener);
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		if (guideHandler != null) {
			// Passing null removes every pending message and callback, including the welcome
			// message 101, so none is delivered after teardown.
			guideHandler.removeCallbacksAndMessages(null);
		}
		if (guideThread != null) {
			guideThread.interrupt();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		logLifecycle("[onPause]");
		super.onPause();
	}

	@Override
	protected void onResume() {
		logLifecycle("[onResume]");

		// On every return to the foreground, the waiting flag is cleared, message 100 is removed
		// and the stored polling thread is interrupted before the checks run again.
		awaitingReturn = false;
		guideHandler.removeMessages(100);
		guideThread.interrupt();
		// This runs on the first resume too, which shows the first step; later resumes recount, so
		// a setting just granted drops out, and an empty list ends the guide.
		if (!showNextGuide(false)) {
			finishGuide();
		}

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks any later recreation so that onCreate skips the welcome screen and the guideShow
		// event.
		outState.putBoolean("RESTART", true);
		logLifecycle("onSaveInstanceState");
	}

	@Override
	protected void onStop() {
		logLifecycle("[onStop]");
		super.onStop();
	}

	private boolean openAppDetails(String packageName) {

		boolean started = false;

		// On MIUI above 5, the MIUI permission editor is opened instead of the standard app
		// details page, and packageName is not used.
		if (SystemUtils.isMiuiVersionAbove5()) {
			started = openMiuiPermissionEditor();
		} else {
			// using intent of action: android.settings.APPLICATION_DETAILS_SETTINGS
			final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.parse("package:" + packageName));
			// FLAG_ACTIVITY_NO_HISTORY keeps the opened settings screen out of the back stack once
			// the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			try {
				appContext.startActivity(intent);

				// started stays false when startActivity throws, for example when no activity
				// handles the intent.
				started = true;
			} catch (Exception e) {
			}
		}
		return started;
	}

	private boolean openMiuiPermissionEditor() {
		final Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		boolean started = false;

		// For MIUI 5 exactly, the intent targets the editor in the settings package and passes the
		// app uid; above 5, it targets the security center and passes the package name; on other
		// versions it carries only its action.
		if (SystemUtils.isMiuiVersionExactly5()) {
			try {
				PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);

				intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
				// If the package lookup throws, neither the class name nor the uid is set, and the
				// intent is sent with its action alone.
				intent.putExtra("extra_package_uid", info.applicationInfo.uid);

			} catch (PackageManager.NameNotFoundException e) {
			}
		} else if (SystemUtils.isMiuiVersionAbove5()) {
			intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			intent.putExtra("extra_pkgname", appContext.getPackageName());
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		try {
			appContext.startActivity(intent);
			started = true;
		} catch (Exception e) {
		}

		return started;
	}

	private boolean openNotificationSettings() {
		// Unlike the other open methods, started begins as true and becomes false only when
		// startActivity throws.
		boolean started = true;

		// Below API 18 the action string names the accessibility settings screen; from API 18 it
		// names the notification listener settings screen.
		if (AppEnvironment.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Intent intent = new Intent();
			intent.setAction("android.settings.ACCESSIBILITY_SETTINGS");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			try {
				appContext.startActivity(intent);
			} catch (Exception e) {
				started = false;
			}
		} else {
			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			try {
				appContext.startActivity(intent);
			} catch (Exception e) {
				started = false;
			}
		}

		return started;
	}

	private boolean openDevelopmentSettings() {
		final Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		boolean started = false;

		try {
			appContext.startActivity(intent);
			started = true;
		} catch (Exception e) {
		}

		return started;
	}

	private boolean openLockSettings() {
		final Intent intentLockPassword = new Intent("/");
		// The explicit component, not the action string, decides which screen opens; if the
		// settings app has no such activity, startActivity throws and false is returned.
		intentLockPassword.setComponent(new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric"));
		boolean started = false;

		try {
			appContext.startActivity(intentLockPassword);
			started = true;
		} catch (Exception e) {
		}

		return started;
	}

	private boolean openAccessibilitySettings() {
		// Unlike the other open methods, no NO_HISTORY flag is added, so the accessibility screen
		// stays in the back stack.
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);

		boolean started = false;
		try {
			appContext.startActivity(intent);
			started = true;
		} catch (Exception e) {
		}

		return started;
	}

	private void notifyStep(int step) {
		SettingsGuideActivity.openAssertDetail(appContext, step);
	}

	private void resetCancelButton() {
		// Reverses the per-step styling; the next showNextGuide call restores size 14 and the skip
		// colour.
		cancelButton.setTextSize(16);
		cancelButton.setTextColor(Color.BLACK);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When opened from settings, every key gets default handling, so back closes the activity
		// through the framework rather than through finishGuide.
		if (launchedFromSetting) {
			return super.onKeyDown(keyCode, event);
		}
		// 非设置界面启动时屏蔽返回键和菜单键
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	private void finishGuide() {
		// On first run, the guide opens LockSettingsActivity in a new task, records guideFinish
		// and starts the lock service with START_RESUME; when opened from settings it only closes.
		if (!launchedFromSetting) {
			AnalyticsTracker.getInstance(getApplicationContext()).trackEvent("guideFinish");
			Intent intent = new Intent(this, LockSettingsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			LockControl.startLockService(getApplicationContext(), LockService.START_RESUME);
		}
		// The guide-done preference is written on both paths before finish() is called.
		LockPreferences.getInstance(getApplicationContext()).setSettingsGuideDone(true);
		finish();
	}

	static private void logLifecycle(String msg) {
		// Every lifecycle message is logged under the same tag, NewGuideActivity.
		AppEnvironment.logMessage("NewGuideActivity", msg);
	}
}
