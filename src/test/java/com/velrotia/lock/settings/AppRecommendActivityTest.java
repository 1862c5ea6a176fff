/*
 * Sets a connected Wi-Fi network as the active one and starts a local server that sends a 100 KB
 * body in flushed 10 KB chunks. It then points the static haomatongApp.downloadUrl at that server.
 * Because the field is static, tearDown restores it. The test clicks the download button and uses
 * a TextWatcher to record every text the button shows. It polls until an installer activity
 * starts, then checks the saved file, the install intent and the text sequence. After a resume,
 * the button installs without downloading again. Once the package is registered as installed, the
 * button shows the installed text and is disabled.
 */
package com.velrotia.lock.settings;

import static com.velrotia.lock.settings.SettingsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;
import com.velrotia.lock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppEnvironment;
import unnamed.Md5Utils;

/**
 * The recommended apps screen (declared, though no screen leads to it): download over Wi-Fi with
 * the progress on the button, then install.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRecommendActivityTest {

    private Application app;
    private HttpServer server;
    private String savedUrl;
    private String url;

    @Before
    public void setUp() throws Exception {
        app = SettingsTestSupport.reset();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The download runs over Wi-Fi, so a connected Wi-Fi network is made the active one first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // 100 * 1024 = 102400 bytes, written as ten 10240-byte chunks (offsets 0 to 92160),
            // each flushed. The client therefore receives the body in steps and can show progress
            // between 0% and done. The body is an exact multiple of the chunk size, so no write
            // runs past the end.
            byte[] body = new byte[100 * 1024];
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            for (int i = 0; i < body.length; i += 10240) {
                out.write(body, i, 10240);
                out.flush();
            }
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        // the app's download address, pointed at this machine
        savedUrl = AppRecommendActivity.haomatongApp.downloadUrl;
        AppRecommendActivity.haomatongApp.downloadUrl = url;
    }

    @After
    public void tearDown() {
        AppRecommendActivity.haomatongApp.downloadUrl = savedUrl;
        server.stop(0);
    }

    @Test
    public void downloadShowsProgressOnTheButtonThenInstalls() throws Exception {
        ActivityController<AppRecommendActivity> controller = Robolectric.buildActivity(AppRecommendActivity.class,
                new Intent(app, AppRecommendActivity.class)).setup();
        AppRecommendActivity recommend = controller.get();
        Button button = recommend.findViewById(R.id.setting_app_haoma).findViewById(R.id.app_recommend_download_bt);
        assertEquals(app.getString(R.string.setting_txt_button_download), button.getText().toString());
        final List<String> shown = new ArrayList<String>();
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });

        button.performClick();
        // The file name is md5(url) appended directly to appRecommendDir.
        File apk = new File(AppEnvironment.appRecommendDir + Md5Utils.md5(url));
        Intent installer = null;
        long end = System.currentTimeMillis() + 10000;
        // Each pass sleeps, idles, and takes the next started activity. If the 10 seconds run out,
        // installer stays null and the asserts below fail.
        while (installer == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(0);
            installer = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(apk.exists());
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getPath(), installer.getData().getPath());
        // The button starts at 0%, shows at least one other percentage, and ends on the
        // download-done text.
        assertEquals("0%", shown.get(0));
        assertTrue(shown.stream().anyMatch(text -> text.endsWith("%") && !text.equals("0%")));
        assertEquals(app.getString(R.string.setting_txt_button_download_ok), shown.get(shown.size() - 1));

        // downloaded: the button installs
        controller.pause().resume();
        button.performClick();
        assertEquals(apk.getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());

        // installed: nothing more to do
        PackageInfo installed = new PackageInfo();
        installed.packageName = AppRecommendActivity.haomatongApp.packageName;
        // With the package registered in the shadow package manager, the next resume switches the
        // button to the installed state, and a click starts nothing.
        shadowOf(app.getPackageManager()).installPackage(installed);
        controller.pause().resume();
        assertEquals(app.getString(R.string.setting_txt_button_install_ok), button.getText().toString());
        assertFalse(button.isEnabled());
        button.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
