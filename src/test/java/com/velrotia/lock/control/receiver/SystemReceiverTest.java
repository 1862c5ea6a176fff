/*
 * Tests the manifest's SystemReceiver by broadcasting boot and shutdown, idling the main looper so
 * it runs at once. On boot with the default lock setting, it starts LockService with START_LOCK
 * and sets the boot flag. With the lock setting off, no service starts. Shutdown clears the boot
 * flag.
 */
package com.velrotia.lock.control.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velrotia.lock.control.CoreState;
import com.velrotia.lock.control.LockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LockPreferences;

/** The manifest's SystemReceiver on boot and shutdown. */
@RunWith(RobolectricTestRunner.class)
public class SystemReceiverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        CoreState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsLockServiceWhenLockIsOn() {
        send(Intent.ACTION_BOOT_COMPLETED);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), started.getComponent().getClassName());
        // -1 is returned when START is missing, so a start without it fails.
        assertEquals(LockService.START_LOCK, started.getIntExtra(LockService.START, -1));
        assertTrue(LockPreferences.getInstance(app).isBootCompleted());
    }

    @Test
    public void bootLeavesServiceAloneWhenLockIsOff() {
        // The first test changes nothing and still expects a start, so the lock setting must
        // default to on.
        LockPreferences.getInstance(app).setLockState(false);

        send(Intent.ACTION_BOOT_COMPLETED);

        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void shutdownClearsBootFlag() {
        // Boot comes first, so the flag is set and shutdown has something to clear.
        send(Intent.ACTION_BOOT_COMPLETED);
        send(Intent.ACTION_SHUTDOWN);

        assertFalse(LockPreferences.getInstance(app).isBootCompleted());
    }
}
