/*
 * Tests that a connectivity broadcast starts an update check only while a network is connected,
 * and at most once a day. It counts checks on an UpdateServer answering version 1.0 and reads the
 * stored last check time. Each test resets static state and starts a server, which is stopped
 * afterwards.
 */
package com.velrotia.lock.control.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.velrotia.lock.control.CoreState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.LockPreferences;

/** A connectivity change runs the update check at most once a day. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateChangeReceiverTest {

    private Application app;
    private UpdateServer server;
    private ConnectivityManager cm;

    @Before
    public void setUp() throws Exception {
        CoreState.reset();
        app = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        server = new UpdateServer("1.0");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void connectivityChange() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The idle runs the manifest receiver now, but the check it starts answers later, so tests
        // wait or sleep before counting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectedChecksOnceADay() throws Exception {
        // An active, connected mobile network, so the receiver sees the device as online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        connectivityChange();
        UpdateServer.waitFor(() -> server.checks.get() == 1);
        // The check records its time; a second change right after finds it less than a day old and
        // skips.
        assertTrue(LockPreferences.getInstance(app).getLastCheckUpdateTime() > 0);

        connectivityChange();
        // 200 ms is the grace period for a check that must not happen; a count still at 1 shows
        // the second change was skipped.
        Thread.sleep(200);
        assertEquals(1, server.checks.get());
    }

    @Test
    public void noNetworkNoCheck() throws Exception {
        // Wi-Fi and mobile both report disconnected and there is no active network, so the
        // receiver sees none whichever it queries.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(cm).setActiveNetworkInfo(null);

        connectivityChange();
        Thread.sleep(200);

        // No check reached the server and the last check time stays 0, so a skipped check leaves
        // the daily limit untouched.
        assertEquals(0, server.checks.get());
        assertEquals(0, LockPreferences.getInstance(app).getLastCheckUpdateTime());
    }
}
