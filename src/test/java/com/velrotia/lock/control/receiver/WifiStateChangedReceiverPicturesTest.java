/*
 * Sends a Wi-Fi connected broadcast to WifiStateChangedReceiver while a local picture server built
 * by PicturesTestSupport serves a temporary folder tree. Each subfolder name (daily, newuser, ad)
 * is a list name. The tests check that pictures are saved into the AppEnvironment directories
 * under the name saved() computes. When the Wi-Fi flag is off, the daily list is still fetched,
 * but its picture is not. Support state is reset before each test, and any server that was started
 * is stopped after it.
 */
package com.velrotia.lock.control.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;

import picserver.PictureServer;
import unnamed.AppEnvironment;
import unnamed.LockPreferences;
import unnamed.PicturesTestSupport;

@RunWith(RobolectricTestRunner.class)
public class WifiStateChangedReceiverPicturesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null in a test that never starts a server, which is why tearDown checks it.
     */
    private PictureServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Clears state an earlier test left in PicturesTestSupport before anything else runs.
        PicturesTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void wifiConnects() {
        // A connected, available TYPE_WIFI info with subtype 0. It is sent as an ordinary
        // broadcast, so every receiver registered for this action gets it.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    private File saved(String dir, String list, String name) throws Exception {
        // Rebuilds the saved file name: the md5 of the full picture URL, placed inside dir. For
        // example, list daily and name day.png give md5(base + "/pics/daily/day.png"). It reads
        // getBaseUrl(), so the server must already be started.
        return new File(dir, PicturesTestSupport.md5(server.getBaseUrl() + "/pics/" + list + "/" + name));
    }

    @Test
    public void wifiFetchesTheDailyNewUserAndAdPicturesWithTheIcons() throws Exception {
        // Each picture gets its own colour, so the files differ.
        PicturesTestSupport.writePicture(new File(folder.newFolder("daily"), "day.png"), 0xff0000);
        PicturesTestSupport.writePicture(new File(folder.newFolder("newuser"), "hello.png"), 0x00ff00);
        File ads = folder.newFolder("ad");
        PicturesTestSupport.writePicture(new File(ads, "ad.png"), 0x0000ff);
        PicturesTestSupport.writePicture(new File(ads, "ad-icon.png"), 0xffff00);
        FileWriter props = new FileWriter(new File(ads, "ad.properties"));
        // The ad properties give a link, a button label and an icon file name. The icon names a
        // sibling picture, which the test expects to be downloaded as well.
        props.write("link=http://127.0.0.1/app.apk\nbutton=Install\nicon=ad-icon.png\n");
        props.close();
        server = PicturesTestSupport.startServer(folder.getRoot());
        // This flag is separate from the broadcast. The second test sets it to false while sending
        // the same connected broadcast.
        PicturesTestSupport.setWifi(true);
        // registered as LockService registers it
        app.registerReceiver(new WifiStateChangedReceiver(), new IntentFilter("android.net.wifi.STATE_CHANGE"));

        // The filter string above equals WifiManager.NETWORK_STATE_CHANGED_ACTION, the action this
        // helper sends.
        wifiConnects();

        final File day = saved(AppEnvironment.dailyPicDir, "daily", "day.png");
        final File hello = saved(AppEnvironment.lockPicDir, "newuser", "hello.png");
        final File ad = saved(AppEnvironment.adPicDir, "ad", "ad.png");
        final File icon = saved(AppEnvironment.adPicDir, "ad", "ad-icon.png");
        // Downloads finish asynchronously, so the test polls. The daily file only has to exist;
        // the others must have content.
        PicturesTestSupport.waitFor("daily, new-user and ad pictures",
                () -> day.exists() && hello.length() > 0 && ad.length() > 0 && icon.length() > 0);
        // The ad list also leaves an ad.json next to the ad pictures.
        assertTrue(new File(AppEnvironment.adPicDir, "ad.json").exists());
        // Fetching the new-user list sets the preference that marks it as fetched.
        assertTrue(LockPreferences.getInstance(app).hasGetNewUserList());
    }

    @Test
    public void withoutWifiTheDailyListDownloadsNothing() throws Exception {
        PicturesTestSupport.writePicture(new File(folder.newFolder("daily"), "day.png"), 0xff0000);
        server = PicturesTestSupport.startServer(folder.getRoot());
        // The Wi-Fi flag is off here, although the broadcast below still reports Wi-Fi as
        // connected.
        PicturesTestSupport.setWifi(false);
        app.registerReceiver(new WifiStateChangedReceiver(), new IntentFilter("android.net.wifi.STATE_CHANGE"));

        wifiConnects();

        final LockPreferences prefs = LockPreferences.getInstance(app);
        // A non-null list timestamp shows that the daily list request finished. settle() then
        // gives any download time to run. Without it, the assertFalse below could pass only
        // because the download had not started yet.
        PicturesTestSupport.waitFor("the daily list", () -> prefs.getLastLockPicListTimeStamp() != null);
        PicturesTestSupport.settle();
        assertFalse(saved(AppEnvironment.dailyPicDir, "daily", "day.png").exists());
    }
}
