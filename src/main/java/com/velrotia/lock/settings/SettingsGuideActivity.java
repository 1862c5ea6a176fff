package com.velrotia.lock.settings;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.control.receiver.ScreenOffAdminReceiver;
import com.umeng.analytics.MobclickAgent;

import unnamed.PageReporter;
import unnamed.AnalyticsTracker;
import unnamed.GuideHandler;
import unnamed.BackClickListener;
import unnamed.SysKeyguardClickListener;
import unnamed.NotifPermissionClickListener;
import unnamed.FloatEnableClickListener;
import unnamed.StartOnBootClickListener;
import unnamed.AddAdminClickListener;
import unnamed.AccomplishTouchListener;
import unnamed.WelcomeFadeOutListener;
import unnamed.ButtonState;
import unnamed.PermissionChecker;
import unnamed.AppEnvironment;
import unnamed.SystemUtils;

/**
 * 指引用户对应用授予必要权限的页面。
 *
 */
public class SettingsGuideActivity extends Activity {

    /**
     * Inflated once in onCreate. The welcome and guide layouts are both children of it and are
     * switched by visibility.
     */
    private FrameLayout rootView;

    private RelativeLayout welcomeLayout;
    private RelativeLayout guideLayout;

    private LayoutInflater inflater;
    private Context context;

    //Guide items, ordering matters
    private LinearLayout guideItemsGroup;

    private LinearLayout itemSysKeyguard;
    private ImageView stepImageSysKeyguard;

    private LinearLayout itemNotifPermission;
    private ImageView stepImageNotifPermission;

    private LinearLayout itemFloatEnable;
    private ImageView stepImageFloatEnable;

    private LinearLayout itemStartOnBoot;
    private ImageView stepImageStartOnBoot;

    private LinearLayout itemAddAdmin;
    private ImageView stepImageAddAdmin;

    private TextView accomplishButton;
    private ButtonState accomplishState;

    private ImageView backButton;
    private TextView titleText;

    /**
     * This is true only when recreated from saved state. It suppresses the welcome page and the
     * guideShow event.
     */
    private boolean restarted;

    /**
     * A bit set of the steps shown on this device. 1 is notifications, 2 is the float window, 4 is
     * start on boot, 8 is the system keyguard and 0x10 is device admin.
     */
    private int totalGuideSteps;
    /**
     * Uses the same bits as totalGuideSteps. The guide is complete only when the two are equal.
     */
    private int finishedSteps;

    private boolean fromSettings;

    /**
     * Milliseconds the welcome page stays before the message that leads to the guide page.
     */
    private static int welcomeDelay = 1100;
    private static int animationDuration = 200;

    public Handler handler = new GuideHandler(this);

    private static final void debugLog(String text) {
    }

    private View.OnClickListener backClickListener = new BackClickListener(this);

    private View.OnClickListener sysKeyguardClickListener = new SysKeyguardClickListener(this);

    private View.OnClickListener notifClickListener = new NotifPermissionClickListener(this);

    private View.OnClickListener floatClickListener = new FloatEnableClickListener(this);

    private View.OnClickListener bootClickListener = new StartOnBootClickListener(this);

    private View.OnClickListener adminClickListener = new AddAdminClickListener(this);

    private View.OnTouchListener accomplishTouchListener = new AccomplishTouchListener(this);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only RESTART and finishedSteps are saved. totalGuideSteps is rebuilt from the ROM checks
        // in onCreate.
        outState.putBoolean("RESTART", true);
        outState.putInt("FINISHED_STEPS", finishedSteps);
        debugLog("onSaveInstanceState");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        if (savedInstanceState != null) {
            restarted = savedInstanceState.getBoolean("RESTART");
            finishedSteps = savedInstanceState.getInt("FINISHED_STEPS");
        }

        fromSettings = getIntent().getBooleanExtra("launch_from_setting", false);

        AppEnvironment.getInstance(getApplicationContext());

        // Must run before setContentView. Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen is used only for the first-run flow. When opened from settings, the status
        // bar stays visible.
        if (!fromSettings) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (FrameLayout) inflater.inflate(R.layout.lock_settings_guide, null);

        // welcome page
        welcomeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_welcome);

        // guide page
        guideLayout = (RelativeLayout) rootView.findViewById(R.id.layout_settings_guide);

        guideItemsGroup = (LinearLayout) rootView.findViewById(R.id.setting_guide_items_view_group);

        itemNotifPermission = (LinearLayout) rootView.findViewById(R.id.item_notif_permission);
        itemNotifPermission.setOnClickListener(notifClickListener);
        stepImageNotifPermission = (ImageView) rootView.findViewById(R.id.step_item_notif_permission);

        itemFloatEnable = (LinearLayout) rootView.findViewById(R.id.item_show_float_enable);
        itemFloatEnable.setOnClickListener(floatClickListener);
        stepImageFloatEnable = (ImageView) rootView.findViewById(R.id.step_item_show_float_enable);

        itemStartOnBoot = (LinearLayout) rootView.findViewById(R.id.item_start_on_boot);
        itemStartOnBoot.setOnClickListener(bootClickListener);
        stepImageStartOnBoot = (ImageView) rootView.findViewById(R.id.step_item_start_on_boot);

        itemSysKeyguard = (LinearLayout) rootView.findViewById(R.id.item_sys_keyguard);
        itemSysKeyguard.setOnClickListener(sysKeyguardClickListener);
        stepImageSysKeyguard = (ImageView) rootView.findViewById(R.id.step_item_sys_keyguard);

        itemAddAdmin = (LinearLayout) rootView.findViewById(R.id.item_add_admin);
        itemAddAdmin.setOnClickListener(adminClickListener);
        stepImageAddAdmin = (ImageView) rootView.findViewById(R.id.step_item_add_admin);
        // The XML children are removed so that only the items added below appear, in the order
        // they are added. The top, middle and bottom backgrounds and the step numbers must follow
        // that order.
        guideItemsGroup.removeAllViews();

        // 每一步对应 totalGuideSteps 中的一个标志位
        if (SystemUtils.isMiui() && SystemUtils.isMiuiVersionAbove4()) {
            debugLog("miui show mShowAutoStartLayout && mShowWindowEnableLayout");
            if (SystemUtils.isMiuiVersionExactly5()) {
                itemFloatEnable.setVisibility(View.VISIBLE);
                itemFloatEnable.setBackgroundResource(R.drawable.setting_item_bg_top);
                stepImageFloatEnable.setImageResource(R.drawable.setting_guide_step_1);
                // MIUI V5 totals 1|2|4|8|0x10 = 31. Other supported MIUI totals 27 without start
                // on boot. All other ROMs total 1|8|0x10 = 25.
                totalGuideSteps |= 2;
                guideItemsGroup.addView(itemFloatEnable);

                itemStartOnBoot.setVisibility(View.VISIBLE);
                itemStartOnBoot.setBackgroundResource(R.drawable.setting_item_bg_middle);
                stepImageStartOnBoot.setImageResource(R.drawable.setting_guide_step_2);
                totalGuideSteps |= 4;
                guideItemsGroup.addView(itemStartOnBoot);

                itemNotifPermission.setVisibility(View.VISIBLE);
                itemNotifPermission.setBackgroundResource(R.drawable.setting_item_bg_middle);
                stepImageNotifPermission.setImageResource(R.drawable.setting_guide_step_3);
                totalGuideSteps |= 1;
                guideItemsGroup.addView(itemNotifPermission);

                itemAddAdmin.setVisibility(View.VISIBLE);
                itemAddAdmin.setBackgroundResource(R.drawable.setting_item_bg_middle);
                stepImageAddAdmin.setImageResource(R.drawable.setting_guide_step_4);
                totalGuideSteps |= 0x10;
                guideItemsGroup.addView(itemAddAdmin);

                itemSysKeyguard.setVisibility(View.VISIBLE);
                itemSysKeyguard.setBackgroundResource(R.drawable.setting_item_bg_bottom);
                stepImageSysKeyguard.setImageResource(R.drawable.setting_guide_step_5);
                totalGuideSteps |= 8;
                guideItemsGroup.addView(itemSysKeyguard);
            } else {
                itemFloatEnable.setVisibility(View.VISIBLE);
                itemFloatEnable.setBackgroundResource(R.drawable.setting_item_bg_top);
                stepImageFloatEnable.setImageResource(R.drawable.setting_guide_step_1);
                totalGuideSteps |= 2;
                guideItemsGroup.addView(itemFloatEnable);

                itemNotifPermission.setVisibility(View.VISIBLE);
                itemNotifPermission.setBackgroundResource(R.drawable.setting_item_bg_middle);
                stepImageNotifPermission.setImageResource(R.drawable.setting_guide_step_2);
                totalGuideSteps |= 1;
                guideItemsGroup.addView(itemNotifPermission);

                itemAddAdmin.setVisibility(View.VISIBLE);
                itemAddAdmin.setBackgroundResource(R.drawable.setting_item_bg_middle);
                stepImageAddAdmin.setImageResource(R.drawable.setting_guide_step_3);
                totalGuideSteps |= 0x10;
                guideItemsGroup.addView(itemAddAdmin);

                itemSysKeyguard.setVisibility(View.VISIBLE);
                itemSysKeyguard.setBackgroundResource(R.drawable.setting_item_bg_bottom);
                stepImageSysKeyguard.setImageResource(R.drawable.setting_guide_step_4);
                totalGuideSteps |= 8;
                guideItemsGroup.addView(itemSysKeyguard);
            }

        } else {
            itemSysKeyguard.setVisibility(View.VISIBLE);
            itemSysKeyguard.setBackgroundResource(R.drawable.setting_item_bg_top);
            stepImageSysKeyguard.setImageResource(R.drawable.setting_guide_step_1);
            totalGuideSteps |= 8;
            guideItemsGroup.addView(itemSysKeyguard);

            itemNotifPermission.setVisibility(View.VISIBLE);
            itemNotifPermission.setBackgroundResource(R.drawable.setting_item_bg_middle);
            stepImageNotifPermission.setImageResource(R.drawable.setting_guide_step_2);
            totalGuideSteps |= 1;
            guideItemsGroup.addView(itemNotifPermission);

            itemAddAdmin.setVisibility(View.VISIBLE);
            itemAddAdmin.setBackgroundResource(R.drawable.setting_item_bg_bottom);
            stepImageAddAdmin.setImageResource(R.drawable.setting_guide_step_3);
            totalGuideSteps |= 0x10;
            guideItemsGroup.addView(itemAddAdmin);
        } // END OF is miui

        debugLog("mTotalGuideSteps = " + totalGuideSteps);

        if (fromSettings || restarted) {
            welcomeLayout.setVisibility(View.GONE);
        } else {
            // show welcome, then the guide page.
            Message msg = handler.obtainMessage();
            // The guide layout stays hidden until this delayed message is handled.
            msg.what = 1;
            handler.sendMessageDelayed(msg, welcomeDelay);
            guideLayout.setVisibility(View.GONE);
        }

        // accomplish btn
        accomplishButton = (TextView) rootView.findViewById(R.id.setting_guide_acomplish);
        // The button starts disabled. Only updateAccomplishButton switches it to enabled, and
        // nothing here switches it back.
        accomplishButton.setBackgroundResource(R.drawable.setting_guide_btn_disable);
        accomplishState = ButtonState.disable;
        accomplishButton.setOnTouchListener(accomplishTouchListener);
        accomplishButton.setText(context.getResources().getString(R.string.setting_guide_step_to_go, getRemainingSteps()));

        // title
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText(R.string.setting_guide_title_text);

        // back btn
        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        if (!fromSettings) { // 引导流程中不显示返回键
            backButton.setVisibility(View.GONE);
        } else { // 显示出来的时候进行赋值
            backButton.setOnClickListener(backClickListener);
        }

        setContentView(rootView);
        // guideShow is counted once per fresh launch, not on recreation or when opened from
        // settings.
        if (!restarted && !fromSettings) {
            AnalyticsTracker.getInstance(getApplicationContext()).trackEvent("guideShow");
        }
        PageReporter.report(getApplicationContext(), 4);
    }

    /**
     * 即将显示本页面  显示引导页，进行报告。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including each return from a settings screen, so the same
        // permission events can be reported more than once.
        reportSelectedPermissions();
        // Refreshed here because permissions are granted in other activities while this one is
        // paused.
        updateAccomplishButton();
        MobclickAgent.onPageStart("SettingGuidePage");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingGuidePage");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 更新授权按钮的文字和可点击状态。
     */
    private void updateAccomplishButton() {
        // An exact match is required. Any missing or extra bit keeps the button on the
        // remaining-steps text.
        if (finishedSteps == totalGuideSteps) {
            accomplishState = ButtonState.enable;
            accomplishButton.setText(R.string.setting_guide_accomplish_text);
            accomplishButton.setBackgroundResource(R.drawable.setting_guide_btn_normal);
        } else {
            accomplishButton.setText(context.getResources().getString(R.string.setting_guide_step_to_go, getRemainingSteps()));
        }
    }

    /**
     * 报告已经授权的权限 。
     */
    private void reportSelectedPermissions() {
        // 1. noti
        if (PermissionChecker.isNotificationListenerEnabled(getApplicationContext())
                || PermissionChecker.isNaServiceEnabled(getApplicationContext())) {
            if (fromSettings) {
                AnalyticsTracker.getInstance(getApplicationContext())
                        .trackEvent("settingSelectedNoti");
            } else {
                AnalyticsTracker.getInstance(getApplicationContext())
                        .trackEvent("guideSelectedNoti");
            }
        }

        // 2.window
        if (PermissionChecker.hasOverlayPermission(getApplicationContext())) {
            if (fromSettings) {
                AnalyticsTracker.getInstance(getApplicationContext())
                        .trackEvent("settingSelectedWindow");
            } else {
                AnalyticsTracker.getInstance(getApplicationContext())
                        .trackEvent("guideSelectedWindow");

            }
        }

        // 3.device
        if (PermissionChecker.isDeviceAdminActive(getApplicationContext())) {
            if (fromSettings) {
                AnalyticsTracker.getInstance(getApplicationContext())
                        .trackEvent("settingSelectedDevice");
            } else {
                AnalyticsTracker.getInstance(getApplicationContext())
                        .trackEvent("guideSelectedDevice");
            }
        }
    }

    /**
     * 进行动画显示的。
     */
    private void animateTransition() {
        guideLayout.setAlpha(0f);
        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.animate().alpha(1f).setDuration(animationDuration).setListener(null);

        welcomeLayout.animate().alpha(0f).setDuration(animationDuration)
                .setListener(new WelcomeFadeOutListener(this));
    }

    /**
     * 获取剩余的步骤。
     *
     * @return
     */
    private String getRemainingSteps() {
        // Counts the set bits of the difference across the low 8 bits, which is enough because
        // every flag is below 0x20. For example, 25 - 9 = 16 gives "1". The difference equals the
        // unfinished bits only while finishedSteps holds bits of totalGuideSteps.
        int value = totalGuideSteps - finishedSteps;
        int bitCount = 8;
        int step = 0;
        for (int i = 0; i < bitCount; i++) {
            step += (value >> i) & 1;
        }
        debugLog("step = " + step);
        return String.valueOf(step);
    }

    /**
     * 某一应用的信息界面。
     *
     * @param packageName
     * @return
     */
    public boolean openAppDetails(String packageName) {
        boolean res = false;
        // MIUI V6 goes to the permission editor instead of the app details page.
        if (SystemUtils.isMiuiVersionAbove5()) {
            res = openAppPermissionEditor();
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            // With NO_HISTORY, the opened settings screen leaves the back stack once the user
            // moves away from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                context.startActivity(intent);
                res = true;
            } catch (Exception e) {
            }
        }

        // This is false when the activity could not be started.
        return res;
    }

    /**
     * 打开应用权限编辑窗口。 MIUI(个别版本)才有的编辑权限。
     *
     * @return
     */
    public boolean openAppPermissionEditor() {
        boolean res = false;
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // On V5, a failed package lookup still launches the intent, but without a class or uid.
        // ROMs other than V5 and V6 get the bare action only.
        if (SystemUtils.isMiuiVersionExactly5()) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
                intent.putExtra("extra_package_uid", info.applicationInfo.uid);
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else if (SystemUtils.isMiuiVersionAbove5()) {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            context.startActivity(intent);
            res = true;
        } catch (Exception e) {
        }

        return res;
    }

    /**
     * 打开通知访问设置Activity。
     *
     * @return
     */
    public boolean openNotificationSettings() {
        // This is true unless starting the settings screen throws.
        boolean res = true;
        // 根据版本判断，4.3 以下使用辅助功能设置。
        if (AppEnvironment.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                res = false;
            }
        } else {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                res = false;
            }
        }

        return res;
    }

    /**
     * 打开 开发选项设置。
     *
     * @return
     */
    public boolean openDevelopmentSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        boolean res = false;
        try {
            context.startActivity(intent);
            res = true;
        } catch (Exception e) {
        }

        return res;
    }

    /**
     * 系统 锁屏设置。
     *
     * @return
     */
    public boolean openLockSettings() {
        // 启动设定中指定的Activity

        Intent intent = new Intent("/");

        // The explicit component selects the target activity, not the intent action.
        ComponentName component = new ComponentName(
                "com.android.settings",
                "com.android.settings.ChooseLockGeneric");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setComponent(component);
        boolean res = false;
        try {
            context.startActivity(intent);
            res = true;
        } catch (Exception e) {
        }

        return res;
    }

    /**
     * 打开 指定的图片详情。
     *
     * @param which 图片代号。
     */
    public void openAssertDetail(int which) {
        openAssertDetail(context, which);
    }

    /** The same from any context, as the first-run guide opens a step's hint. */
    public static void openAssertDetail(Context context, int which) {
        Intent intent = new Intent();
        // NEW_TASK is added so the start does not depend on context being an activity. Failures
        // are ignored, and no result is returned.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setClass(context, DetailAssertOKActivity.class);
        intent.putExtra("assert_type", which);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 请求设备管理器。
     *
     * @return
     */
    public boolean requestDeviceAdmin() {
        boolean res = false;
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName adminComponent = new ComponentName(this, ScreenOffAdminReceiver.class);
        // This is false both when the admin is already active and when the request screen cannot
        // be started. It is true only when the request screen is shown.
        if (dpm.isAdminActive(adminComponent)) {
            res = false;
        } else {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "");
            try {
                context.startActivity(intent);
                res = true;
            } catch (Exception e) {
            }
        }

        return res;
    }

    /**
     * 说明，这里在权限引导过程中禁用掉了返回键和菜单键，从设置页面进入时不禁用。
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        if (fromSettings) {
            // When opened from settings, all keys keep their default behaviour.
            return super.onKeyDown(keyCode,event);
        }
        // 权限引导过程中禁用掉了返回键。
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                // Returning true consumes Back and Menu, so the first-run guide cannot be left
                // with them.
                break;
            default:
                res = super.onKeyDown(keyCode,event);
                break;
        }
        return res;
    }

    /**
     * These static accessors give the handler and listener classes access to private state.
     */
    public static int getFinishedSteps(SettingsGuideActivity a) {
        return a.finishedSteps;
    }

    public static int setFinishedSteps(SettingsGuideActivity a, int val) {
        a.finishedSteps = val;
        // Returns the value just stored, so callers can assign and use it in one expression.
        return val;
    }

    public static Context getContext(SettingsGuideActivity a) {
        return a.context;
    }

    public static RelativeLayout getWelcomeLayout(SettingsGuideActivity a) {
        return a.welcomeLayout;
    }

    public static TextView getAccomplishButton(SettingsGuideActivity a) {
        return a.accomplishButton;
    }

    public static ButtonState getAccomplishState(SettingsGuideActivity a) {
        return a.accomplishState;
    }

    public static void runTransition(SettingsGuideActivity a) {
        a.animateTransition();
    }

    public static void log(String log) {
        debugLog(log);
    }

    public static boolean isFromSettings(SettingsGuideActivity a) {
        return a.fromSettings;
    }

    public static void refreshButton(SettingsGuideActivity a) {
        a.updateAccomplishButton();
    }
}
