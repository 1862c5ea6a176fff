/*
 * Drives LockSettingsActivity under Robolectric and checks what the main settings screen does when
 * it opens and when its rows are tapped. Each test starts from SettingsTestSupport.reset(), which
 * returns the application that shadows and preferences are read through. Most tests grant
 * notification access first, so opening the screen does not also start the guide. The update tests
 * share the server field with tearDown, which stops any UpdateServer they started and clears the
 * update URL property, so neither carries into the next test. Results are read back through
 * Robolectric shadows and through static fields such as MobclickAgent.events and
 * APPWall.lastShown.
 */
package com.velrotia.lock.settings;

import static com.velrotia.lock.settings.SettingsTestSupport.grantNotificationAccess;
import static com.velrotia.lock.settings.SettingsTestSupport.idle;
import static com.velrotia.lock.settings.SettingsTestSupport.installWeChat;
import static com.velrotia.lock.settings.SettingsTestSupport.lastWeChatRequest;
import static com.velrotia.lock.settings.SettingsTestSupport.tapOpens;
import static com.velrotia.lock.settings.SettingsTestSupport.tapStarts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.qq.e.ads.appwall.APPWall;
import com.velrotia.lock.control.receiver.UpdateServer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.velrotia.lock.R;
import com.velrotia.lock.control.LockService;
import com.velrotia.lock.settings.ui.SettingItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;


import unnamed.LockPreferences;

/** The main settings screen as the guide opens it. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsActivityTest {

    /**
     * Set fresh before every test; all shadow and preference lookups go through it.
     */
    private Application app;
    /**
     * Only the update tests assign this, so tearDown checks it for null before stopping it.
     */
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        app = SettingsTestSupport.reset();
    }

    @After
    public void tearDown() {
        // Cleared every time because updateCheckByHand redirects the update agent through this
        // system property, and the redirect would otherwise stay in force for later tests.
        System.clearProperty(UmengUpdateAgent.URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Opens the screen with a plain intent that carries no extras.
     */
    private LockSettingsActivity open() {
        return open(new Intent(app, LockSettingsActivity.class));
    }

    private LockSettingsActivity open(Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the screen's opening work has run when this returns; only delayed work still waits for
        // idle().
        return Robolectric.buildActivity(LockSettingsActivity.class, intent).setup().get();
    }

    /**
     * Makes the given connection type the active, connected network, so the screen's network
     * checks see Wi-Fi or mobile as the test needs.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void welcomeThenListStartsLockServiceAndGuideWhenAccessMissing() {
        LockSettingsActivity settings = open();

        View welcome = settings.findViewById(R.id.layout_welcome_settings);
        View main = settings.findViewById(R.id.layout_main_settings);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertFalse(main.getVisibility() == View.VISIBLE);
        // After reset, the first analytics event recorded is the screen's entry event.
        assertEquals("settingEnter", MobclickAgent.events.get(0).id);
        // Opening starts LockService with START_NOTHING as its START extra, and because access is
        // not yet granted it also starts the guide marked launch_from_setting.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), service.getComponent().getClassName());
        assertEquals(LockService.START_NOTHING, service.getIntExtra(LockService.START, -1));
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("launch_from_setting", false));

        // The list shows after 1000 ms of idle time, but the welcome view is only gone after a
        // further 600 ms, so the two steps are timed apart.
        idle(1000);
        assertEquals(View.VISIBLE, main.getVisibility());
        idle(600);
        assertEquals(View.GONE, welcome.getVisibility());

        // with notification access granted, no guide
        grantNotificationAccess(app);
        // The guide intent from the first opening was already taken off the queue above, so null
        // here means the second opening started no activity.
        open();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateIsCheckedOnOpeningAndShownFromTheNotification() throws Exception {
        // Wi-Fi is made active so the automatic check on opening goes ahead; updateCheckByHand
        // notes that only a check asked for by hand does without Wi-Fi.
        network(ConnectivityManager.TYPE_WIFI);
        // The server offers version 9.9, and its checks counter records every request it gets;
        // here the check ends in an update dialog.
        server = new UpdateServer("9.9");
        grantNotificationAccess(app);
        open();
        // The check is posted after opening, so 1500 ms of idle time passes before waiting for the
        // answer from the server's thread to put up the dialog.
        idle(1500);
        UpdateServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, server.checks.get());

        // opened from the update notification: no new check, the notification goes, the dialog shows
        ShadowAlertDialog.reset();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification under id 100, the same id passed below as updateNotifyId, so the
        // screen can be seen cancelling it.
        nm.notify(100, new Notification.Builder(app).setSmallIcon(R.drawable.logo_s).build());
        UpdateResponse response = new UpdateResponse();
        response.version = "9.9";
        response.updateLog = "fixes";
        Bundle extras = new Bundle();
        // The extras carry an UpdateResponse, and the dialog shows its updateLog as the message
        // without asking the server again.
        extras.putSerializable("updateInfo", response);
        extras.putInt("startFrom", 1);
        extras.putInt("updateNotifyId", 100);
        open(new Intent(app, LockSettingsActivity.class).putExtras(extras));
        idle(1500);
        assertNull(shadowOf(nm).getNotification(100));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("fixes", shadowOf(dialog).getMessage().toString());
        // Waits briefly so that any stray second request would reach the server before the count
        // is read; the count staying at 1 shows this path sent none.
        Thread.sleep(200);
        assertEquals(1, server.checks.get());
    }

    @Test
    public void updateCheckByHand() throws Exception {
        grantNotificationAccess(app);
        LockSettingsActivity settings = open();
        SettingItem update = settings.findViewById(R.id.item_update);
        // The update row's second child shows a summary ending in the installed versionName, an
        // underscore and the Umeng channel from LockPreferences.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertTrue(((android.widget.TextView) update.getChildAt(1)).getText().toString()
                .endsWith(version + "_" + LockPreferences.getInstance(app).getUmengChannel()));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no default network active, the tap fails straight away with the network error
        // toast, before any request is made.
        shadowOf(cm).setDefaultNetworkActive(false);
        update.performClick();
        assertEquals(app.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());

        // a check needs no Wi-Fi when asked for by hand
        shadowOf(cm).setDefaultNetworkActive(true);
        network(ConnectivityManager.TYPE_MOBILE);
        // Points the update agent at a local port that no server of this test listens on, so the
        // request fails and the same error toast arrives from the background.
        System.setProperty(UmengUpdateAgent.URL_PROPERTY, "http://127.0.0.1:1/update.json");
        ShadowToast.reset();
        update.performClick();
        UpdateServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());

        // A server offering the installed version produces the no-update toast.
        server = new UpdateServer(version);
        ShadowToast.reset();
        update.performClick();
        UpdateServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.setting_update_no_update), ShadowToast.getTextOfLatestToast());

        // The old server is stopped before a new one offering 9.9 is assigned to the field, so
        // tearDown stops the new one.
        server.stop();
        server = new UpdateServer("9.9");
        update.performClick();
        UpdateServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void sharesTheAppToWeChatSessionAndTimeline() {
        grantNotificationAccess(app);
        installWeChat(app);
        LockSettingsActivity settings = open();

        // tapStarts returns the intent the tap started, here one addressed to the WeChat package;
        // lastWeChatRequest returns the request that was handed to the WeChat API.
        Intent sent = tapStarts(settings, R.id.item_share_to_session);
        assertEquals("com.tencent.mm", sent.getPackage());
        SendMessageToWX.Req req = lastWeChatRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // Transaction ids begin with webpage_ followed by the scene, so session and timeline
        // shares can be told apart.
        assertTrue(req.transaction.startsWith("webpage_session"));
        assertEquals(app.getString(R.string.text_share_app_title), req.message.title);
        assertTrue(req.message.thumbData.length > 0);
        // A session share leaves the timeline flag unset.
        assertFalse(LockPreferences.getInstance(app).isSharedToTimeline());

        tapStarts(settings, R.id.item_share_to_timeline);
        req = lastWeChatRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.transaction.startsWith("webpage_timeline"));
        // a timeline share handed on to WeChat unlocks the red packets' random delay
        assertTrue(LockPreferences.getInstance(app).isSharedToTimeline());
    }

    @Test
    public void timelineShareWithoutWeChatUnlocksNothing() {
        grantNotificationAccess(app);
        LockSettingsActivity settings = open();
        // Without WeChat the tap starts nothing, yet a timeline request is still built, so the
        // flag depends on the hand-off and not on building the request.
        assertNull(tapStarts(settings, R.id.item_share_to_timeline));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastWeChatRequest().scene);
        assertFalse(LockPreferences.getInstance(app).isSharedToTimeline());
    }

    @Test
    public void appWallFromShopIconAndRecommendItem() {
        grantNotificationAccess(app);
        LockSettingsActivity settings = open();
        settings.findViewById(R.id.setting_shop).performClick();
        // The app wall is shown on this activity in portrait, and the shop icon logs its own click
        // as the latest analytics event.
        assertEquals(settings, APPWall.lastShown.activity);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, APPWall.lastShown.screenOrientation);
        assertEquals("event_click_app_shop", MobclickAgent.events.get(MobclickAgent.events.size() - 1).id);

        // Cleared so the next assertion proves the recommend row showed the wall itself.
        APPWall.lastShown = null;
        settings.findViewById(R.id.item_app_recommend).performClick();
        assertEquals(settings, APPWall.lastShown.activity);
    }

    @Test
    public void rowsOpenTheirScreens() {
        grantNotificationAccess(app);
        LockSettingsActivity settings = open();
        // Each tap must start the named activity; the guide row also marks its intent
        // launch_from_setting, as the opening does when access is missing.
        tapOpens(settings, R.id.item_red_packet, RedPacketSettingActivity.class);
        tapOpens(settings, R.id.item_red_packet_stat, RedPacketStatisticsActivity.class);
        tapOpens(settings, R.id.item_notification, NotificationSettingActivity.class);
        tapOpens(settings, R.id.item_lockpic, WallpaperSettingsActivity.class);
        tapOpens(settings, R.id.item_password, PasswordSettingActivity.class);
        tapOpens(settings, R.id.item_feedback, UmengFeedBackActivity.class);
        tapOpens(settings, R.id.item_help, HelpActivity.class);
        assertTrue(tapOpens(settings, R.id.item_guide, SettingGuideActivity.class)
                .getBooleanExtra("launch_from_setting", false));
    }

    @Test
    public void passwordSummaryFollowsThePinSetting() {
        grantNotificationAccess(app);
        LockSettingsActivity settings = open();
        SettingItem password = settings.findViewById(R.id.item_password);
        assertEquals(app.getString(R.string.setting_password_summary_off),
                ((android.widget.TextView) password.getChildAt(1)).getText().toString());

        // The summary is read when the screen is built, so a fresh activity is opened after the
        // preference changes.
        LockPreferences.getInstance(app).setNumLockEnabled(true);
        settings = open();
        password = settings.findViewById(R.id.item_password);
        assertEquals(app.getString(R.string.setting_password_summary_on),
                ((android.widget.TextView) password.getChildAt(1)).getText().toString());
    }

    @Test
    public void developerOptionsOnlyOnTheMedusaDevChannel() throws Exception {
        grantNotificationAccess(app);
        LockSettingsActivity settings = open();
        assertEquals(View.GONE, settings.findViewById(R.id.item_dev).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.category_dev).getVisibility());

        // On the medusa_dev channel the row becomes visible and opens DevOptionsActivity; the
        // category is only checked while hidden.
        DevOptionsActivityTest.setChannel(app, "medusa_dev");
        settings = open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_dev).getVisibility());
        tapOpens(settings, R.id.item_dev, DevOptionsActivity.class);
    }
}
