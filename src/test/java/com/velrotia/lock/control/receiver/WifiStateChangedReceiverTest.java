/*
 * Creates LockService, which registers the receiver, and delivers a Wi-Fi connected intent to it
 * through CoreState.send. A local HTTP server records every requested path and answers 404 to all
 * of them, so no list is ever parsed. The tests check only which list paths were requested and how
 * many update-check broadcasts went out. The server address goes into default shared preferences
 * under pref_picture_server before the service is created. Shared state is reset before each test.
 */
package com.velrotia.lock.control.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velrotia.lock.control.CoreState;
import com.velrotia.lock.control.LockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.LockPreferences;

/**
 * Through the receiver LockService registers: Wi-Fi connected asks for the picture lists
 * that are due (the ad list through WifiStateHandler's 101) and for the daily update check.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiStateChangedReceiverTest {

    private Application app;
    private ServiceController<LockService> service;
    private HttpServer pictureServer;
    /**
     * Synchronized because server threads add paths while the test thread reads the list.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        CoreState.reset();
        app = RuntimeEnvironment.getApplication();
        // records the list requests and answers none of them
        pictureServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictureServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requested.add(exchange.getRequestURI().getPath());
                // Status 404 with length -1 sends no body, and close() ends the exchange.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        pictureServer.start();
        // commit() writes at once, so the address is already stored when the service is built on
        // the next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_picture_server", "http://127.0.0.1:" + pictureServer.getAddress().getPort())
                .commit();
        service = Robolectric.buildService(LockService.class).create();
    }

    @After
    public void tearDown() {
        pictureServer.stop(0);
    }

    private void wifiConnected() {
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        // The intent is handed to the service through CoreState.send, not broadcast through the
        // application.
        CoreState.send(service, intent);
    }

    /**
     * Counts every broadcast with the auto-update-check action that the shadow application
     * recorded during the test.
     */
    private int updateChecksSent() {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.velrotia.lock.action.auto.check.update".equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void dueListsRequestedAndUpdateCheckedOnceADay() throws Exception {
        wifiConnected();
        // The three list requests arrive on server threads in any order; containsAll does not
        // depend on order.
        UpdateServer.waitFor(() -> requested.size() == 3);
        assertTrue(requested.containsAll(Arrays.asList("/daily", "/ad", "/newuser")));
        assertEquals(1, updateChecksSent());

        // A second connect on the same day must not send another update check, so the count stays
        // 1.
        wifiConnected();
        assertEquals(1, updateChecksSent());
    }

    @Test
    public void listsFetchedRecentlyAreNotRequestedAgain() throws Exception {
        LockPreferences prefs = LockPreferences.getInstance(app);
        // The new list time is now and the new-user list is marked fetched. The ad list time is
        // three hours back, and the test expects that to be too recent for another request too.
        prefs.setLastGetNewLockPicListTime(System.currentTimeMillis());
        prefs.setLastGetAdLockPicListTime(System.currentTimeMillis() - 3 * 60 * 60 * 1000L);
        prefs.setHasGetNewUserList(true);

        wifiConnected();
        // Nothing marks the absence of a request, so a fixed 300 ms pause gives any request time
        // to reach the server before the check.
        Thread.sleep(300);

        assertTrue(requested.isEmpty());
    }
}
