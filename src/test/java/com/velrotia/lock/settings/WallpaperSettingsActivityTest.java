/*
 * Checks WallpaperSettingsActivity against a local PictureServer that serves files from a
 * temporary folder. fetchNow() taps the daily-picture check, waits for the result popup, reads its
 * message and closes it, so each later fetch finds a fresh popup. The first test runs three
 * fetches, giving two new pictures, then none, then one, and checks where the files end up. The
 * second fetches with the server stopped, and the third toggles the user-pictures-only switch and
 * checks the preferences and the picture rotation.
 */
package com.velrotia.lock.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrotia.lock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import picserver.PictureServer;
import unnamed.AppEnvironment;
import unnamed.LockPic;
import unnamed.LockPicManager;
import unnamed.LockPreferences;
import unnamed.PicturesTestSupport;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PictureServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        PicturesTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stops only a server that is still running; the failure test stops its own and sets the
        // field to null.
        if (server != null) {
            server.stop();
        }
    }

    private WallpaperSettingsActivity open() {
        // as OpenWallpaperSettingsListener starts it from the settings screen
        return Robolectric.buildActivity(WallpaperSettingsActivity.class,
                new Intent(app, WallpaperSettingsActivity.class)).setup().get();
    }

    private String fetchNow(final WallpaperSettingsActivity activity) throws Exception {
        activity.findViewById(R.id.setting_wallpaper_check_dailypic).performClick();
        // The check completes in the background, so the popup is polled until it is showing.
        PicturesTestSupport.waitFor("the result dialog", () -> {
            PopupWindow alert = WallpaperSettingsActivity.getAlertPopup(activity);
            return alert != null && alert.isShowing();
        });
        PopupWindow alert = WallpaperSettingsActivity.getAlertPopup(activity);
        String text = ((TextView) alert.getContentView().findViewById(R.id.tv_content)).getText().toString();
        // The right button closes the popup, so the next fetch's popup is the one found.
        alert.getContentView().findViewById(R.id.btn_right).performClick();
        return text;
    }

    @Test
    public void fetchTodaysPicturesSavesThemAndTellsHowManyAreNew() throws Exception {
        // A file written to daily/ under the folder root is later looked up under the server's
        // base URL plus /pics/daily/ and the file name.
        File a = PicturesTestSupport.writePicture(folder.newFolder("daily").toPath().resolve("a.png").toFile(), 0xff0000);
        PicturesTestSupport.writePicture(new File(a.getParentFile(), "b.png"), 0x00ff00);
        server = PicturesTestSupport.startServer(folder.getRoot());
        WallpaperSettingsActivity activity = open();

        // settings_daily_pic_has_update is formatted with the number of new pictures, 2 here for
        // a.png and b.png.
        assertEquals(app.getString(R.string.settings_daily_pic_has_update, "2"), fetchNow(activity));
        // Each saved picture is named by the MD5 of its full URL, so a given URL always maps to
        // the same file name.
        final File saved = new File(AppEnvironment.dailyPicDir,
                PicturesTestSupport.md5(server.getBaseUrl() + "/pics/daily/a.png"));
        final File saved2 = new File(AppEnvironment.dailyPicDir,
                PicturesTestSupport.md5(server.getBaseUrl() + "/pics/daily/b.png"));
        PicturesTestSupport.waitFor("both pictures in dailypic/", () -> saved.exists() && saved2.exists());
        // The saved bytes must match the served file's bytes exactly.
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(saved.toPath()));
        PicturesTestSupport.waitFor("the list saved as files/pic.json",
                () -> new File(AppEnvironment.filesDir, "pic.json").exists());

        // the same list again: nothing new
        assertEquals(app.getString(R.string.settings_daily_pic_no_update), fetchNow(activity));

        // one picture added: only it is new, and the older ones move to lockpic/ once
        PicturesTestSupport.writePicture(new File(a.getParentFile(), "c.png"), 0x0000ff);
        // Only c.png is new, so the count is 1.
        assertEquals(app.getString(R.string.settings_daily_pic_has_update, "1"), fetchNow(activity));
        final File saved3 = new File(AppEnvironment.dailyPicDir,
                PicturesTestSupport.md5(server.getBaseUrl() + "/pics/daily/c.png"));
        PicturesTestSupport.waitFor("the new picture in dailypic/, the old ones in lockpic/", () -> saved3.exists()
                && new File(AppEnvironment.lockPicDir, saved.getName()).exists() && new File(AppEnvironment.lockPicDir, saved2.getName()).exists());
        // Lets pending background work finish before checking that the old files are gone from
        // dailypic/, which shows they were moved rather than copied.
        PicturesTestSupport.settle();
        assertFalse(saved.exists() || saved2.exists());
    }

    @Test
    public void fetchWithTheServerDownShowsTheFailure() throws Exception {
        server = PicturesTestSupport.startServer(folder.getRoot());
        // The server is stopped right after starting, so the fetch cannot reach it. Setting the
        // field to null keeps tearDown from stopping it a second time.
        server.stop();
        server = null;
        WallpaperSettingsActivity activity = open();

        assertEquals(app.getString(R.string.settings_daily_pic_update_fail), fetchNow(activity));
    }

    @Test
    public void onlyMyPicturesSwitchStoresPrefsAndRestartsTheRotation() throws Exception {
        // One picture in the daily folder and one in the user folder, so a rotation that ignored
        // the switch could draw the daily one.
        PicturesTestSupport.writePicture(new File(AppEnvironment.dailyPicDir, "d"), 0xff0000);
        PicturesTestSupport.writePicture(new File(AppEnvironment.userPicDir, "u"), 0x0000ff);
        WallpaperSettingsActivity activity = open();
        LockPreferences prefs = LockPreferences.getInstance(app);
        assertFalse(prefs.isOnlyShowUserPic());

        // Turning the switch on also turns off the developer flags for daily, lock and favourite
        // pictures.
        activity.findViewById(R.id.setting_wallpaper_userpic_only).performClick();

        assertTrue(prefs.isOnlyShowUserPic());
        assertFalse(prefs.isDevShowDailyPic());
        assertFalse(prefs.isDevShowLockPic());
        assertFalse(prefs.isDevShowFavPic());
        // Ten draws, each of which waits for the preload to end, takes the next picture, checks
        // its type and starts a new preload, so any picture of another type has ten chances to
        // show up.
        for (int i = 0; i < 10; i++) {
            PicturesTestSupport.waitFor("the preload", () -> !LockPicManager.isPreloadRunning());
            LockPic pic = LockPicManager.nextPic();
            assertEquals(2, pic.type);
            LockPicManager.startPreload(true);
        }

        // Turning the switch off again brings daily pictures back.
        activity.findViewById(R.id.setting_wallpaper_userpic_only).performClick();
        assertFalse(prefs.isOnlyShowUserPic());
        assertTrue(prefs.isDevShowDailyPic());
    }
}
