/*
 * Tests the update check AutoUpgradeReceiver runs when sent its check action, against an
 * UpdateServer that reports a version and counts checks. Each server is stopped after its test.
 * The check's answer arrives asynchronously, so tests wait for a condition rather than only idling
 * the looper. A newer version gives notification 100, a stored version and notify count, and one
 * reminder alarm about a day later. When that reminder fires, the notice shows again and nothing
 * more is scheduled.
 */
package com.velrotia.lock.control.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.velrotia.lock.control.CoreState;
import com.velrotia.lock.settings.LockSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import unnamed.LockPreferences;

/** Silent update check, update notification, one reminder, LockSettingsActivity from it. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpgradeReceiverTest {

    private Application app;
    private UpdateServer server;
    private NotificationManager nm;
    private AlarmManager am;

    @Before
    public void setUp() throws Exception {
        CoreState.reset();
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fakes a connected Wi-Fi network as the active one before any check is sent.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Every check is answered with version 1.1.
        server = new UpdateServer("1.1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void checkUpdate() {
        // An explicit intent carrying the check action, so it reaches the manifest receiver
        // directly.
        app.sendBroadcast(new Intent(app, AutoUpgradeReceiver.class)
                .setAction("com.velrotia.lock.action.auto.check.update"));
    }

    @Test
    public void newVersionNotifiesRemindsOnceAndOpensSettings() throws Exception {
        checkUpdate();
        // Notification id 100 appearing marks the end of the asynchronous check.
        UpdateServer.waitFor(() -> shadowOf(nm).getNotification(100) != null);

        assertEquals("1.1", LockPreferences.getInstance(app).getLatestUpdateVersion());
        // First notice: count 1, and a reminder at least a day minus one minute ahead; the minute
        // allows for time spent between scheduling and this check.
        assertEquals(1, LockPreferences.getInstance(app).getUpdateNotifyTime());
        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(am).getNextScheduledAlarm();
        assertTrue(reminder.triggerAtTime > System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 60000);

        nm.cancelAll();
        // Fires the reminder's PendingIntent by hand, as the alarm going off would.
        reminder.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(nm).getNotification(100);
        assertNotNull(shown);
        // The reminder raises the count to 2 and schedules nothing further, so there is exactly
        // one reminder.
        assertEquals(2, LockPreferences.getInstance(app).getUpdateNotifyTime());
        assertNull(shadowOf(am).peekNextScheduledAlarm());

        // The notice opens LockSettingsActivity, and creating it and letting 1.5 s pass cancels
        // notification 100.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LockSettingsActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(LockSettingsActivity.class, open).create();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertNull(shadowOf(nm).getNotification(100));
    }

    @Test
    public void sameVersionAgainStartsNoNewReminders() throws Exception {
        // The stored version equals the server's, and an empty 1.1.apk sits where the check looks
        // for a download.
        LockPreferences.getInstance(app).setLatestUpdateVersion("1.1");
        // already downloaded, so the check's answer is handled at once
        File apk = new File(new File(app.getFilesDir(), "umeng_update"), "1.1.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();

        checkUpdate();
        // Once the server has seen the check, 200 ms and a looper idle give the answer time to be
        // handled before asserting that nothing was shown or scheduled.
        UpdateServer.waitFor(() -> server.checks.get() == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(nm).getNotification(100));
        assertNull(shadowOf(am).peekNextScheduledAlarm());
    }
}
