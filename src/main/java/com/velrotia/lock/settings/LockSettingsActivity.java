/*
 * Runs the settings home screen. onCreate binds each setting row to a click listener and starts
 * the lock service. On a fresh launch it posts two delayed handler messages for the
 * welcome-to-main transition; after a recreation it shows the main layout at once. Listeners and
 * the handler hold only the activity, so they reach its private state and actions through the
 * static run/get methods. Update checks go through the update SDK, either from handleStartIntent
 * or from checkForceUpdate, and shareToWeChat builds and sends a webpage share, recording a
 * successful timeline share in LockPreferences.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotia.lock.R;
import com.velrotia.lock.control.LockControl;
import com.velrotia.lock.control.LockService;
import com.velrotia.lock.settings.ui.SettingBoldItem;
import com.velrotia.lock.settings.ui.SettingCategory;
import com.velrotia.lock.settings.ui.SettingItem;
import com.qq.e.ads.appwall.APPWall;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import unnamed.AnalyticsTracker;
import unnamed.LockSettingsHandler;
import unnamed.SettingGuideListener;
import unnamed.FeedbackListener;
import unnamed.AppWallClickListener;
import unnamed.HelpOpenListener;
import unnamed.ShareToSessionListener;
import unnamed.ShareToTimelineListener;
import unnamed.ForceUpdateClickListener;
import unnamed.UpdateCheckListener;
import unnamed.HideViewAnimatorListener;
import unnamed.RedPacketSettingListener;
import unnamed.RedPacketStatsListener;
import unnamed.AppShopListener;
import unnamed.OpenNotificationSettingsListener;
import unnamed.OpenWallpaperSettingsListener;
import unnamed.OpenPasswordSettingsListener;
import unnamed.OpenDevOptionsListener;
import unnamed.PermissionChecker;
import unnamed.BitmapUtils;
import unnamed.AppEnvironment;
import unnamed.SystemUtils;
import unnamed.LockPreferences;
import unnamed.WXApiHolder;

/**
 * 系统设置主界面控制类
 */
public class LockSettingsActivity extends Activity {

    // 列表项或动态按钮控件
    private ImageView backButton;
    private ImageView shopButton;
    private SettingBoldItem redPacketItem;
    private SettingItem redPacketStatItem;
    private SettingItem notificationItem;
    private SettingItem lockPicItem;
    private SettingItem passwordItem;
    private SettingItem devItem;
    private SettingCategory devCategory;
    private SettingItem guideItem;
    private SettingItem feedbackItem;
    private SettingItem appRecommendItem;
    private SettingItem helpItem;
    private SettingItem shareSessionItem;
    private SettingItem shareTimelineItem;
    private SettingItem updateItem;

    // 标题栏
    private TextView titleView;
    // Activity Context
    private Context appContext;
    // 动画及延时参数
    private static int animDuration = 500;
    /**
     * Delay before the first intro message; the second is posted animDuration later, so with 1000
     * and 500 the two messages fire at 1000 ms and 1500 ms.
     */
    private static int messageDelay = 1000;
    // 中央欢迎布局，主布局
    private RelativeLayout welcomeLayout;
    private RelativeLayout mainLayout;

    // 消息处理器
    public Handler handler = new LockSettingsHandler(this);

    /**
     * 供监听器及Handler访问的静态方法
     */

    public static Context getAppContext(LockSettingsActivity act) {
        // Static bridges like this one let listener and handler classes in another package, which
        // hold only a reference to the activity, read private fields and call private methods.
        return act.appContext;
    }

    public static RelativeLayout getWelcomeLayout(LockSettingsActivity act) {
        return act.welcomeLayout;
    }

    public static void runHandleStartIntent(LockSettingsActivity act) {
        act.handleStartIntent();
    }

    public static void runShowToast(LockSettingsActivity act, String msg) {
        act.showToast(msg);
    }

    public static void runShareToWeChat(LockSettingsActivity act, boolean isTimeline) {
        act.shareToWeChat(isTimeline);
    }

    public static void runShowMainLayout(LockSettingsActivity act) {
        act.showMainLayout();
    }

    public static void runShowAppWall(LockSettingsActivity act) {
        act.showAppWall();
    }

    public static void runCheckForceUpdate(LockSettingsActivity act) {
        act.checkForceUpdate();
    }


    /**
     * 其他Private函数，供内部控制调用
     */

    private void handleStartIntent() {
        // 默认运行自动更新检测
        boolean isDefaultUpdate = true;
        // Without an intent or extras, nothing here changes the flag and the default update check
        // below runs.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // A missing startFrom reads as 0, which, like any value other than 1, falls through to
            // the default update check.
            switch (bundle.getInt("startFrom")) {
                // Launch from an update notification: the notification is cancelled by the id it
                // carried, and the update info it carried is shown instead of asking the server
                // again.
                case 1:
                    logDebug("++++++++++++=START_FROM_NOTIFICATION_UPDATE");
                    int notificationId = bundle.getInt("updateNotifyId");
                    NotificationManager nm = (NotificationManager)
                            appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(notificationId);
                    UpdateResponse resp = (UpdateResponse) bundle.getSerializable("updateInfo");
                    // Cleared even when updateInfo is absent, so a notification launch never also
                    // starts the default check.
                    isDefaultUpdate = false;
                    if (resp != null) {
                        logDebug("++++++++++++=version :" + resp.version);
                        logDebug("+++++++++update log :" + resp.updateLog);
                        UmengUpdateAgent.showUpdateDialog(getApplicationContext(), resp);
                    }
                    break;
            }
        }

        // Defaults are restored and delta updates turned off before the regular check, the same
        // settings checkForceUpdate uses.
        if (isDefaultUpdate) {
            UmengUpdateAgent.setDefault();
            UmengUpdateAgent.setDeltaUpdate(false);
            UmengUpdateAgent.update(getApplicationContext());
        }
    }

    private void showMainLayout() {
        // The main layout starts fully transparent but visible, so it can fade in while the
        // welcome layout fades out over the same 500 ms.
        mainLayout.setAlpha(0);
        mainLayout.setVisibility(View.VISIBLE);
        // The null listener clears any listener left on this view's animator from an earlier run,
        // since a ViewPropertyAnimator keeps its listener between animations.
        mainLayout.animate().alpha(1).setDuration(animDuration).setListener(null);
        welcomeLayout.animate().alpha(0).setDuration(animDuration).setListener(
                new HideViewAnimatorListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The RESTART flag tells the next onCreate that this is a recreation, for example after
        // rotation, so the intro messages, the welcome screen and the entry event are skipped.
        outState.putBoolean("RESTART", true);
        logDebug("onSaveInstanceState");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_settings_main);

        // 判断是否因屏幕旋转等原因而再次启动该Activity
        boolean reStart = false;
        if (savedInstanceState != null) {
            logDebug("restart !!!!!!");
            reStart = savedInstanceState.getBoolean("RESTART");
        }
        // 初始化全局变量
        appContext = this;
        // Preference defaults are prepared before any row below reads LockPreferences for version,
        // channel or developer status.
        LockPreferences.getInstance(getApplicationContext()).initDefaults();

        // 显示与标题栏布局
        welcomeLayout = (RelativeLayout) findViewById(R.id.layout_welcome_settings);
        mainLayout = (RelativeLayout) findViewById(R.id.layout_main_settings);
        // On a recreation the welcome screen is hidden and the main layout shown straight away,
        // because no intro messages will be posted.
        if (reStart) {
            welcomeLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.lock_settings_activity_title);

        // 隐藏返回按钮
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.GONE);

        // 获取红包按钮, 并添加监听
        redPacketItem = (SettingBoldItem) findViewById(R.id.item_red_packet);
        redPacketItem.setOnClickListener(new RedPacketSettingListener(this));
        redPacketStatItem = (SettingItem) findViewById(R.id.item_red_packet_stat);
        redPacketStatItem.setOnClickListener(new RedPacketStatsListener(this));

        // 设置应用商店按钮并添加监听
        shopButton = (ImageView) findViewById(R.id.setting_shop);
        shopButton.setOnClickListener(new AppShopListener(this));

        // 初始化部分按钮及监听
        notificationItem = (SettingItem) findViewById(R.id.item_notification);
        notificationItem.setOnClickListener(new OpenNotificationSettingsListener(this));
        lockPicItem = (SettingItem) findViewById(R.id.item_lockpic);
        lockPicItem.setOnClickListener(new OpenWallpaperSettingsListener(this));
        passwordItem = (SettingItem) findViewById(R.id.item_password);
        passwordItem.setOnClickListener(new OpenPasswordSettingsListener(this));
        devItem = (SettingItem) findViewById(R.id.item_dev);
        devItem.setOnClickListener(new OpenDevOptionsListener(this));
        devCategory = (SettingCategory) findViewById(R.id.category_dev);
        // 是否为开发者决定开发者选项的可见性
        if (!LockPreferences.getInstance(getApplicationContext()).isMedusaDev()) {
            // Both the row and its category header are hidden for non-developers, so no empty
            // category heading is left behind.
            devItem.setVisibility(View.GONE);
            devCategory.setVisibility(View.GONE);
        }

        guideItem = (SettingItem) findViewById(R.id.item_guide);
        guideItem.setOnClickListener(new SettingGuideListener(this));
        feedbackItem = (SettingItem) findViewById(R.id.item_feedback);
        feedbackItem.setOnClickListener(new FeedbackListener(this));
        appRecommendItem = (SettingItem) findViewById(R.id.item_app_recommend);
        appRecommendItem.setOnClickListener(new AppWallClickListener(this));
        helpItem = (SettingItem) findViewById(R.id.item_help);
        helpItem.setOnClickListener(new HelpOpenListener(this));
        shareSessionItem = (SettingItem) findViewById(R.id.item_share_to_session);
        shareSessionItem.setOnClickListener(new ShareToSessionListener(this));
        shareTimelineItem = (SettingItem) findViewById(R.id.item_share_to_timeline);
        shareTimelineItem.setOnClickListener(new ShareToTimelineListener(this));

        // 添加版本信息
        updateItem = (SettingItem) findViewById(R.id.item_update);
        // The summary is the version label, a space, the version name, an underscore and the
        // channel; version 2.0 on channel web gives the label followed by "2.0_web".
        String currentVer = getApplicationContext().getString(R.string.setting_current_version)
                + " " + LockPreferences.getInstance(getApplicationContext()).getAppVersionName();
        String channel = LockPreferences.getInstance(getApplicationContext()).getUmengChannel();
        updateItem.setSummary(currentVer + "_" + channel);
        updateItem.setOnClickListener(new ForceUpdateClickListener(this));

        // 仅在wifi状态下更新在线参数
        if (AppEnvironment.isWifiConnected(getApplicationContext())) {
            MobclickAgent.updateOnlineConfig(getApplicationContext());
        }

        if (!reStart) { // 首次启动时播放开场动画
            // Two delayed messages drive the intro: what=1 fires at messageDelay (1000 ms) and
            // what=0 at messageDelay plus animDuration (1500 ms), so they arrive one fade length
            // apart.
            Message hideMsg = handler.obtainMessage();
            hideMsg.what = 0;
            handler.sendMessageDelayed(hideMsg, messageDelay + animDuration);

            Message showMsg = handler.obtainMessage();
            showMsg.what = 1;
            handler.sendMessageDelayed(showMsg, messageDelay);
        }

        if (!reStart) {
            // Counted only on a fresh entry, so a rotation is not logged as another visit.
            AnalyticsTracker.getInstance(getApplicationContext()).trackEvent("settingEnter");
        }

        // 启动锁屏服务
        LockControl.startLockService(getApplicationContext(), LockService.START_NOTHING);

        // 若没启用通知窗口，打开引导页面 锁屏显示权限是否被打开，在setting页面检测
        if (!PermissionChecker.isNotificationOrNaEnabled(getApplicationContext())
                || ((SystemUtils.isMiui() && SystemUtils.isMiuiVersionAbove4())
                && !PermissionChecker.hasOverlayPermission(getApplicationContext()))) {
            // The guide opens when notification access is off, or on MIUI above version 4 without
            // overlay permission; CLEAR_TOP removes activities above an existing guide instance in
            // the task.
            Intent guideIntent = new Intent(this, SettingGuideActivity.class);
            guideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            guideIntent.putExtra("launch_from_setting", true);
            startActivity(guideIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // check密码开启状态并且更改实时状态
        String key = passwordItem.getKey();

        // 在Activity onResume动作中更新键盘锁开启情况
        // 成功开启键盘锁时，重温设置主页面也依然会重新执行onResume()
        if (key != null) {
            // The row's preference key, when set, names a boolean in default shared preferences,
            // and a missing value counts as off; running in onResume refreshes the summary after
            // returning from the password screens.
            if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getBoolean(key, false)) {
                passwordItem.setSummary(getApplicationContext().getString(
                        R.string.setting_password_summary_on));
            } else {
                passwordItem.setSummary(getApplicationContext().getString(
                        R.string.setting_password_summary_off));
            }
        }

        // 友盟统计Resume
        MobclickAgent.onPageStart("SettingActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计Pause
        MobclickAgent.onPageEnd("SettingActivity"); // 保证onPageEnd在onPause之前调用,因为onPause中会保存信息
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void checkForceUpdate() {
        // Without a network only a toast is shown and no update request is made.
        if (!AppEnvironment.isNetworkConnected(getApplicationContext())) {
            showToast(
                    getApplicationContext().getString(R.string.common_network_error));
            return;
        }
        UmengUpdateAgent.setDefault();

        UmengUpdateAgent.setDeltaUpdate(false);

        // 注册更新结果回调
        UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
        // The listener is registered before forceUpdate so the result of this check reaches
        // UpdateCheckListener.
        UmengUpdateAgent.forceUpdate(getApplicationContext());
    }

    private void showAppWall() {
        // A new app wall is created on every call and shown in portrait orientation.
        APPWall appWall = new APPWall(this, "YOUR_GDT_APP_ID",
                "YOUR_GDT_POSITION_ID");
        appWall.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        appWall.doShowAppWall();
    }

    private void shareToWeChat(boolean isTimeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl
                = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velrotia.lock";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = appContext.getResources().getString(R.string.text_share_app_title);
        msg.description = appContext.getResources().getString(R.string.text_share_app_des);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        // The logo is scaled to 150x150 before conversion to bytes, which keeps the thumbnail
        // small.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        msg.thumbData = BitmapUtils.bitmapToBytes(thumbBmp, true);

        // The timestamp suffix keeps transactions distinct: a timeline share at time t gets
        // "webpage_timeline" followed by t, and a session share gets "webpage_session" followed by
        // t.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求
        req.transaction = isTimeline ?
                "webpage_timeline" + System.currentTimeMillis() :
                "webpage_session" + System.currentTimeMillis();
        req.message = msg;
        // The same flag picks the target: the timeline scene when true, the chat session scene
        // otherwise.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        logDebug("send req");
        // A timeline share handed on to WeChat unlocks the red packets' random delay.
        if (WXApiHolder.getApi().sendReq(req) && isTimeline) {
            // sendReq runs in every case; the flag is set only when it returned true and the share
            // went to the timeline, so a failed hand-off or a session share leaves it as it was.
            LockPreferences.getInstance(getApplicationContext()).setSharedToTimeline(true);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The body is empty, so every logDebug call is a no-op.
     */
    public static void logDebug(String log) {
    }
}
