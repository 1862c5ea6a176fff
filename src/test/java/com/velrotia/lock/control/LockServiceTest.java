/*
 * Tests LockService through one service controller per test, created after static state is reset.
 * Broadcasts go through CoreState.send, so the service's own receivers handle them and any service
 * starts come back to the same instance. Helpers read the lock state from LockControl, lock
 * windows from the shadow window manager and the running notification from the shadow notification
 * manager. The paused main looper is moved forward by hand for delayed steps.
 */
package com.velrotia.lock.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.velrotia.lock.ui.LockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.LockPreferences;
import unnamed.LockScreenWindow;

/**
 * The lock service as the system runs it: its receivers get the broadcasts the system would send,
 * and the services it starts are handed back to it, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private Application app;
    private ServiceController<LockService> service;

    @Before
    public void setUp() throws Exception {
        CoreState.reset();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(LockService.class).create();
        // Starts recorded while the service was created are dropped, so later reads see only
        // starts caused by each test's own actions.
        shadowOf(app).clearStartedServices();
    }

    private void send(Intent intent) {
        CoreState.send(service, intent);
    }

    /**
     * Main-looper time moves only here and in send's idles, so delayed steps run exactly when a
     * test asks for them.
     */
    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Activities here are only created, never made visible, so their windows are not added and the
     * list holds only what the service adds.
     */
    private List<View> overlay() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        return shadow.getViews();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void screenOff() {
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Both flags are set before the broadcast, so the service sees the screen off whichever
        // one it queries.
        shadowOf(pm).setIsScreenOn(false);
        shadowOf(pm).setIsInteractive(false);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
    }

    private boolean locked() {
        return LockControl.getInstance().getLockState() == LockControl.LockState.LOCKED;
    }

    /**
     * Gathers the actions of every receiver registered at runtime, across all filters, so
     * registration and unregistration can be checked by action name.
     */
    private List<String> registeredActions() {
        List<String> actions = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            for (int i = 0; i < w.getIntentFilter().countActions(); i++) {
                actions.add(w.getIntentFilter().getAction(i));
            }
        }
        return actions;
    }

    @Test
    public void registersReceiversAndRestartsWhenDestroyed() {
        // Other receivers may be registered too, so only containment is required, not an exact
        // match.
        List<String> own = java.util.Arrays.asList(Intent.ACTION_SCREEN_OFF, "com.velrotia.lock.control.UNLOCK",
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "stay_status_on", "android.intent.action.PHONE_STATE",
                "android.net.wifi.STATE_CHANGE", Intent.ACTION_BATTERY_CHANGED);
        assertTrue(registeredActions().containsAll(own));

        // After onDestroy none of these actions may remain registered, and a start of LockService
        // itself must have been recorded.
        service.destroy();

        List<String> left = registeredActions();
        for (String action : own) {
            assertFalse(action, left.contains(action));
        }
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), restart.getComponent().getClassName());
        // -1 is returned when the START extra is missing, so a restart without it fails here.
        assertEquals(LockService.START_NOTHING, restart.getIntExtra(LockService.START, -1));
    }

    @Test
    public void screenOffShowsLockWindowAndRunningNotification() {
        screenOff();

        assertTrue(locked());
        // Screen off locks at once: one window, a LockView, added without advancing time.
        assertEquals(1, overlay().size());
        assertTrue(overlay().get(0) instanceof LockView);
        Intent blank = shadowOf(app).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), blank.getComponent().getClassName());

        // The running notification, tag RUNNING and id 10001, is checked after 500 ms, so any
        // delay before it is posted must stay within that.
        advance(500);
        assertNotNull(shadowOf(notifications()).getNotification("RUNNING", 10001));

        // Screen on cancels the running notification but keeps the lock.
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(notifications()).getNotification("RUNNING", 10001));
        assertTrue(locked());
    }

    // Tapping the running notification cancels it through AutoUpgradeReceiver.
    @Test
    public void tappingRunningNotificationCancelsIt() throws Exception {
        screenOff();
        advance(500);
        Notification running = shadowOf(notifications()).getNotification("RUNNING", 10001);

        running.contentIntent.send();
        // advance(0) runs tasks already due, which delivers the broadcast that sending the
        // PendingIntent queued.
        advance(0);

        assertNull(shadowOf(notifications()).getNotification("RUNNING", 10001));
    }

    // LockControlHandler 101: an alarm on top when the screen comes on keeps its screen usable.
    @Test
    public void alarmOnTopAtScreenOnDropsLock() {
        // Without an alarm on top, screen on keeps the lock even after 500 ms.
        screenOff();
        send(new Intent(Intent.ACTION_SCREEN_ON));
        advance(500);
        assertTrue(locked());

        // A faked task list whose top activity is the clock's full-screen alarm; screen on plus
        // 500 ms must then drop the lock and its window.
        ActivityManager.RunningTaskInfo alarm = new ActivityManager.RunningTaskInfo();
        alarm.topActivity = new ComponentName("com.android.deskclock", "com.android.deskclock.AlarmAlertFullScreen");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(alarm));
        send(new Intent(Intent.ACTION_SCREEN_ON));
        advance(500);
        assertFalse(locked());
        assertTrue(overlay().isEmpty());
    }

    @Test
    public void screenOffDuringOutgoingCallDoesNotLock() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The off-hook call is announced before the screen goes off, so the service already knows
        // about the call when the screen-off broadcast arrives.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        send(new Intent("android.intent.action.PHONE_STATE"));

        screenOff();

        assertFalse(locked());
        assertTrue(overlay().isEmpty());
    }

    @Test
    public void unlockFromLockScreenRemovesWindowAndFinishesBlankActivity() {
        screenOff();
        // Created while locked, BlankActivity stays open, unlike the unlocked case below where it
        // finishes itself at once.
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class).create().get();
        assertFalse(blank.isFinishing());

        // unlock() both removes the lock window and finishes the BlankActivity created above.
        LockScreenWindow.getInstance().getLockView().unlock();

        assertFalse(locked());
        assertTrue(overlay().isEmpty());
        assertTrue(blank.isFinishing());
    }

    @Test
    public void blankActivityFinishesItselfWhenNotLocked() {
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class).create().get();
        assertTrue(blank.isFinishing());
    }

    @Test
    public void lockAndUnlockBroadcasts() {
        // The LOCK broadcast locks at once, adds one window and sets lockRequested in the state
        // holder.
        send(new Intent("com.velrotia.lock.control.LOCK"));
        assertTrue(locked());
        assertEquals(1, overlay().size());
        assertTrue(LockControl.getInstance().getStateHolder().lockRequested.get());

        send(new Intent("com.velrotia.lock.control.UNLOCK"));
        assertFalse(locked());
        assertTrue(overlay().isEmpty());
    }

    /**
     * Scale is 100, so the level reads directly as a percent: level 57 of 100 gives 57.
     */
    private Intent battery(int plugged, int level) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        return intent;
    }

    @Test
    public void chargingLevelShownAndClockBackOnUnplug() {
        send(new Intent("com.velrotia.lock.control.LOCK"));

        send(battery(BatteryManager.BATTERY_PLUGGED_AC, 57));
        assertEquals(57, LockControl.getInstance().getChargeLevel());
        send(battery(BatteryManager.BATTERY_PLUGGED_USB, 58));
        assertEquals(58, LockControl.getInstance().getChargeLevel());

        // Plugged 0 means unplugged even though status still says charging, and the level becomes
        // -1, so the plug value, not the status, decides.
        send(battery(0, 58));
        assertEquals(-1, LockControl.getInstance().getChargeLevel());
    }

    @Test
    public void ringingWhileLockedDropsLockAndIdleLocksAgain() {
        send(new Intent("com.velrotia.lock.control.LOCK"));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // Ringing keeps the lock at first; only after 1000 ms of looper time is it dropped and the
        // window removed.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        send(new Intent("android.intent.action.PHONE_STATE"));
        assertTrue(locked());
        advance(1000);
        assertFalse(locked());
        assertTrue(overlay().isEmpty());

        // The call came in while locked, so returning to idle brings the lock and its single
        // window back.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        send(new Intent("android.intent.action.PHONE_STATE"));
        assertTrue(locked());
        assertEquals(1, overlay().size());
    }

    @Test
    public void callEndingWhenNotLockedBeforeDoesNotLock() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        send(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        send(new Intent("android.intent.action.PHONE_STATE"));

        assertFalse(locked());
    }

    @Test
    public void homeKeyWhileLockedBringsBlankActivityBack() {
        send(new Intent("com.velrotia.lock.control.LOCK"));
        // Clears starts made while locking, so only starts caused by the dialog broadcasts are
        // seen.
        shadowOf(app).clearNextStartedActivities();

        // Only the homekey reason counts; globalactions, the power menu's reason, starts nothing.
        send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"));
        assertNull(shadowOf(app).getNextStartedActivity());

        send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Intent blank = shadowOf(app).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), blank.getComponent().getClassName());
    }

    @Test
    public void homeKeyWhenUnlockedStartsNothing() {
        send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void stayInStatusBarKeepsTheRunningNotificationInTheForeground() {
        // stay_status_off stores false, stops the foreground state and leaves no notification
        // posted.
        send(new Intent("stay_status_off"));
        assertFalse(LockPreferences.getInstance(app).isLockStayStatusBar());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertEquals(0, shadowOf(notifications()).size());

        // stay_status_on reverses it: the service goes foreground with the running_background text
        // as the only notification.
        send(new Intent("stay_status_on"));
        assertTrue(LockPreferences.getInstance(app).isLockStayStatusBar());
        assertFalse(shadowOf(service.get()).isForegroundStopped());
        Notification running = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(com.velrotia.lock.R.string.running_background), shadowOf(running).getContentText());
        assertEquals(1, shadowOf(notifications()).size());

        send(new Intent("stay_status_off"));
        assertEquals(0, shadowOf(notifications()).size());
    }
}
