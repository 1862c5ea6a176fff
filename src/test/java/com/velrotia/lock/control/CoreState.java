/*
 * Returns the lock core to a clean state and delivers broadcasts the way the system would. reset
 * nulls each listed static field by reflection and clears LockService's started flag and two
 * static notification flags. It must run before the application's components are built in each
 * test. send broadcasts, idles the main looper, feeds every recorded service start to the given
 * controller, then idles again.
 */
package com.velrotia.lock.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velrotia.lock.LockApplication;

import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

import unnamed.AppEnvironment;

/**
 * Robolectric keeps static fields from one test to the next while it builds a new application for
 * each: the lock core's singletons are dropped here so each test starts from a fresh app.
 */
public class CoreState {

    /**
     * Pairs of fully qualified class name and static field name; a renamed class or field makes
     * reset throw, which fails every test that calls it.
     */
    private static final String[][] SINGLETONS = {
        {"com.velrotia.lock.control.LockControl", "instance"},
        {"unnamed.LockScreenWindow", "instance"},
        {"unnamed.LockPreferences", "instance"},
        {"unnamed.AnalyticsTracker", "instance"},
        {"unnamed.ShareTargetManager", "instance"},
        {"com.velrotia.lock.notification.NAService", "notifications"},
        {"com.velrotia.lock.notification.NLService", "notifications"},
    };

    public static void reset() throws Exception {
        for (String[] s : SINGLETONS) {
            // getDeclaredField finds only fields declared on that class itself, and setAccessible
            // lets private fields be written.
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            // A null target works only for static fields; an instance field listed here would
            // throw NullPointerException.
            f.set(null, null);
        }
        Field started = LockService.class.getDeclaredField("started");
        started.setAccessible(true);
        started.setBoolean(null, false);
        AppEnvironment.notificationListenerEnabled = false;
        com.velrotia.lock.ui.LockInfoView.hasNotification = false;
    }

    /**
     * Sends a broadcast as the system would and hands every service start it causes to the running
     * LockService, as Android would.
     */
    public static void send(ServiceController<LockService> service, Intent intent) {
        Application app = (Application) LockApplication.getAppContext();
        app.sendBroadcast(intent);
        // The first idle runs the receivers, whose service starts are only recorded; the loop
        // below then delivers each one to the running service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // Every start is given startId 1, so code that compares startIds cannot tell these
            // starts apart.
            service.withIntent(started).startCommand(0, 1);
        }
        // The second idle runs what the start commands posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
