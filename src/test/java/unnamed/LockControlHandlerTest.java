/*
 * Drives a Robolectric lock-screen scenario in three steps. Setup puts the device into a
 * screen-off, locked state through LockService. It then hands a notification accessibility event
 * to NAService, which wakes the screen. Each test moves the main looper's virtual clock with
 * advance and reads KeyguardManager to see whether the timed screen-off happened. CoreState is
 * reset first so that no state carries from one test to the next.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import com.velrotia.lock.control.CoreState;
import com.velrotia.lock.control.LockControl;
import com.velrotia.lock.control.LockService;
import com.velrotia.lock.control.receiver.ScreenOffAdminReceiver;
import com.velrotia.lock.notification.NAService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

/** A notification wakes the locked screen; 5 s later it goes off again unless touched. */
@RunWith(RobolectricTestRunner.class)
public class LockControlHandlerTest {

    private Application app;
    private KeyguardManager keyguard;

    @Before
    public void setUp() throws Exception {
        CoreState.reset();
        app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marks ScreenOffAdminReceiver as an active device admin before LockService is created, so
        // every test starts from an admin-enabled device.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, ScreenOffAdminReceiver.class));
        keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);

        ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Both power flags are set to off before the SCREEN_OFF broadcast, so the service sees a
        // power state that agrees with the intent.
        shadowOf(pm).setIsScreenOn(false);
        shadowOf(pm).setIsInteractive(false);
        CoreState.send(service, new Intent(Intent.ACTION_SCREEN_OFF));
        // Clears the wake locks left by setup, so the wake lock checked in the first test can only
        // come from the notification below.
        ShadowPowerManager.clearWakeLocks();

        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName("com.tencent.mm");
        event.setParcelableData(new Notification.Builder(app).setContentTitle("Alice").setContentText("hi").build());
        // Idling the main looper afterwards runs the work this event posted, so each test starts
        // just after the automatic wake.
        Robolectric.buildService(NAService.class).create().get().onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void advance(long ms) {
        // idleFor moves the virtual clock and runs any tasks that fall due; calls add up, so 4900
        // followed by 100 lands exactly on 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void screenGoesOffAgainFiveSecondsAfterAutomaticWake() {
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        // At 4900 ms the screen is still unlocked; the extra 100 ms reaches the 5000 ms mark,
        // where it must be locked again.
        advance(4900);
        assertFalse(keyguard.isKeyguardLocked());
        advance(100);
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void touchKeepsScreenOn() {
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN at (10, 10) on the lock view is the touch; 6000 ms later, past the 5 s
        // limit, the keyguard must still be unlocked.
        LockScreenWindow.getInstance().getLockView().dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        advance(6000);
        assertFalse(keyguard.isKeyguardLocked());
    }

    @Test
    public void noScreenOffOnceUnlocked() {
        // Unlocking before the timer fires must cancel the pending screen-off; the check comes
        // 1000 ms after the time it would have run.
        LockControl.getInstance().unlock(true);
        advance(6000);
        assertFalse(keyguard.isKeyguardLocked());
    }
}
