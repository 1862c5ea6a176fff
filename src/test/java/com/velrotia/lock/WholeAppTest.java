/*
 * Drives the app end to end in one test. The launcher's guide is dismissed, and the settings
 * screen opens. Recorded service starts are fed to a single LockService, and the lock screen that
 * appears is unlocked. A screen-off broadcast then locks again, and a second unlock removes the
 * lock window. Lock screens are counted among all the window manager's views, because activity
 * windows share that list.
 */
package com.velrotia.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;

import com.velrotia.lock.control.BlankActivity;
import com.velrotia.lock.control.CoreState;
import com.velrotia.lock.control.LockControl;
import com.velrotia.lock.control.LockService;
import com.velrotia.lock.settings.LockSettingsActivity;
import com.velrotia.lock.settings.SettingGuideActivity;
import com.velrotia.lock.ui.LockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import unnamed.LockScreenWindow;

/**
 * The whole app in one run, through the application and the components the manifest declares:
 * the launcher's guide, the settings screen, the lock service, screen off, the lock screen, unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class WholeAppTest {

    @Test
    public void startSettingsScreenOffLockScreenUnlock() throws Exception {
        // Must run before the application is fetched and any component is built, or singletons
        // left by an earlier test would carry that test's state into this one.
        CoreState.reset();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LockApplication);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SettingGuideActivity guide = Robolectric.buildActivity(SettingGuideActivity.class, launcher).setup().get();
        // Lets 1.6 s of main-looper time pass, so delayed work the guide posted at startup has run
        // before its buttons are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The test expects the guide to be finishing after exactly three taps on the same cancel
        // button.
        for (int i = 0; i < 3; i++) {
            guide.findViewById(R.id.new_guide_layout_btn_cancel).performClick();
        }
        assertTrue(guide.isFinishing());

        // Robolectric records activity starts instead of launching them, so the settings screen is
        // built by hand from the recorded intent.
        Intent settingsIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockSettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        Robolectric.buildActivity(LockSettingsActivity.class, settingsIntent).setup();

        // One service instance is created, and every recorded start is delivered to it, as Android
        // routes repeated starts to the running service; starts doubles as the startId for each
        // delivery.
        ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
        Intent started;
        int starts = 0;
        // If a start command starts the service again, the loop picks that start up too, and only
        // stops when none is left.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(LockService.class.getName(), started.getComponent().getClassName());
            service.withIntent(started).startCommand(0, ++starts);
        }
        // The guide's end shows the lock screen at once, over the settings screen.
        assertTrue(starts > 0);
        assertEquals(LockControl.LockState.LOCKED, LockControl.getInstance().getLockState());
        // Exactly one LockView must be attached; a count of two would mean the lock window was
        // added twice.
        assertEquals(1, lockWindows(app));
        // The state check right after this shows the unlock takes effect without idling the
        // looper.
        LockScreenWindow.getInstance().getLockView().tryUnlock();
        assertEquals(LockControl.LockState.UNLOCKED, LockControl.getInstance().getLockState());

        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Both flags are set before the broadcast, so the device looks off whichever one the lock
        // code queries.
        shadowOf(pm).setIsScreenOn(false);
        shadowOf(pm).setIsInteractive(false);
        // Drops earlier activity starts, so the next recorded start is the one the screen-off
        // broadcast caused.
        shadowOf(app).clearNextStartedActivities();
        CoreState.send(service, new Intent(Intent.ACTION_SCREEN_OFF));

        assertEquals(LockControl.LockState.LOCKED, LockControl.getInstance().getLockState());
        assertEquals(1, lockWindows(app));
        assertEquals(BlankActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LockScreenWindow.getInstance().getLockView().tryUnlock();

        assertEquals(LockControl.LockState.UNLOCKED, LockControl.getInstance().getLockState());
        // After the second unlock no LockView is left, so unlocking removes the window that
        // locking added.
        assertEquals(0, lockWindows(app));
    }

    /** Lock screens among the windows added to the window manager (activities' windows are there too). */
    private static int lockWindows(Application app) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        int count = 0;
        // The shadow lists every view added through the window manager, so only LockView instances
        // are counted.
        for (View view : shadow.getViews()) {
            if (view instanceof LockView) {
                count++;
            }
        }
        return count;
    }
}
