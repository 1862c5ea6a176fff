/*
 * Exercises LockPicManager's picture pipeline under Robolectric. Pictures are either placed in the
 * AppEnvironment folders or served by a local PictureServer over the TemporaryFolder. Downloads,
 * preloads and file moves then run in the background, and each test polls with
 * PicturesTestSupport.waitFor until the result shows up on disk or in preloadQueue. setUp resets
 * the shared support state; tearDown restores the default time zone that setLocalHour changes and
 * stops any server a test started. The tests expect type 0 for daily, 1 for lock, 2 for user, 3
 * for favourite and 4 for ad pictures.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import picserver.PictureServer;

@RunWith(RobolectricTestRunner.class)
public class LockPicManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PictureServer server;
    private Context app;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        PicturesTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        zone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        if (server != null) {
            server.stop();
        }
    }

    /** Runs one preload to its end and returns what it queued (null when nothing). */
    private LockPic preload() throws Exception {
        // The wait is needed because startPreload returns before its work ends; peek leaves the
        // picture in the queue and yields null when the queue is empty.
        LockPicManager.startPreload(true);
        PicturesTestSupport.waitFor("the preload", () -> !LockPicManager.isPreloadRunning());
        return LockPicManager.preloadQueue.peek();
    }

    /** Local time of day becomes the given hour (so isNearMidnight can be steered). */
    private static void setLocalHour(int hour) {
        long day = 24 * 3600 * 1000L;
        // now % day is the UTC time of day, and Java's % can be negative, so adding day and taking
        // % again keeps offset in [0, day). Example: hour 12 at 20:00 UTC gives -8 h, then 16 h,
        // and since that is over 12 h it becomes -8 h, which puts local time at exactly 12:00. The
        // result stays within (-12 h, 12 h], so it fits in an int.
        long offset = ((hour * 3600 * 1000L - System.currentTimeMillis() % day) % day + day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
    }

    private static void write(File file, String text) throws Exception {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }

    @Test
    public void nextPicRotatesDailyLockUserAndFavouritePictures() throws Exception {
        PicturesTestSupport.writePicture(new File(AppEnvironment.dailyPicDir, "d"), 0xff0000);
        PicturesTestSupport.writePicture(new File(AppEnvironment.lockPicDir, "l"), 0x00ff00);
        PicturesTestSupport.writePicture(new File(AppEnvironment.userPicDir, "u"), 0x0000ff);
        PicturesTestSupport.writePicture(new File(AppEnvironment.favPicDir, "f"), 0xffff00);

        // There is one picture per folder, each a different colour. Preload and nextPic repeat
        // until all four type:fileName pairs are seen, with 200 rounds as the bound. The set
        // equality that follows also rules out any fifth kind.
        Set<String> seen = new HashSet<String>();
        for (int i = 0; i < 200 && seen.size() < 4; i++) {
            LockPicManager.startPreload(true);
            PicturesTestSupport.waitFor("the preload", () -> !LockPicManager.isPreloadRunning());
            LockPic pic = LockPicManager.nextPic();
            assertNotNull(pic.bitmap);
            seen.add(pic.type + ":" + pic.fileName);
        }
        assertEquals(new HashSet<String>(Arrays.asList("0:d", "1:l", "2:u", "3:f")), seen);
    }

    @Test
    public void adPictureWithItsIconComesOnlyNearMidnight() throws Exception {
        // The server serves the folder root, so these files are reached under /pics/ad/; the
        // properties file names the icon file and supplies the title, link and button text checked
        // at the end.
        File ads = folder.newFolder("ad");
        PicturesTestSupport.writePicture(new File(ads, "sale.png"), 0xff00ff);
        PicturesTestSupport.writePicture(new File(ads, "sale-icon.png"), 0x00ffff);
        write(new File(ads, "sale.properties"),
                "title=Big sale\nlink=http://127.0.0.1/get.apk\nbutton=Get it\nicon=sale-icon.png\n");
        server = PicturesTestSupport.startServer(folder.getRoot());
        PicturesTestSupport.setWifi(true);
        LockPicManager.requestAdLockPics(app);
        // Downloads are saved under the MD5 of their full URL; the wait requires both files to
        // have content, not merely to exist.
        final File picture = new File(AppEnvironment.adPicDir,
                PicturesTestSupport.md5(server.getBaseUrl() + "/pics/ad/sale.png"));
        final File icon = new File(AppEnvironment.adPicDir,
                PicturesTestSupport.md5(server.getBaseUrl() + "/pics/ad/sale-icon.png"));
        PicturesTestSupport.waitFor("the ad and its icon in adpic/", () -> picture.length() > 0 && icon.length() > 0);
        assertTrue(new File(AppEnvironment.adPicDir, "ad.json").exists());

        // At noon, 30 preloads in a row must queue nothing.
        setLocalHour(12);
        for (int i = 0; i < 30; i++) {
            assertNull(preload());
        }

        // At 22:00 the ad is still held back while the developer flag is off, so it takes both the
        // hour and setDevShowAdPic(true).
        setLocalHour(22);
        LockPreferences.getInstance(app).setDevShowAdPic(false);
        for (int i = 0; i < 30; i++) {
            assertNull(preload());
        }

        LockPreferences.getInstance(app).setDevShowAdPic(true);
        LockPic ad = null;
        // Up to 100 preloads give the ad a chance to be queued; the loop stops at the first one
        // that is.
        for (int i = 0; i < 100 && ad == null; i++) {
            ad = preload();
        }
        assertNotNull(ad);
        assertEquals(4, ad.type);
        assertNotNull(ad.bitmap);
        assertNotNull(ad.iconBitmap);
        // The properties map title to title, link to downloadUrl and button to buttonText.
        assertEquals("Big sale", ad.title);
        assertEquals("http://127.0.0.1/get.apk", ad.downloadUrl);
        assertEquals("Get it", ad.buttonText);
    }

    @Test
    public void favouriteMovesAPictureToFavpicAndBack() throws Exception {
        PicturesTestSupport.writePicture(new File(AppEnvironment.dailyPicDir, "p"), 0xff0000);
        LockPic daily = preload();
        assertEquals(0, daily.type);

        // promotePic finishes in the background, hence the wait; the file keeps its name p and
        // leaves dailypic.
        LockPicManager.promotePic(daily);
        final File fav = new File(AppEnvironment.favPicDir, "p");
        PicturesTestSupport.waitFor("the picture in favpic/", fav::exists);
        assertFalse(new File(AppEnvironment.dailyPicDir, "p").exists());

        LockPic favourite = preload();
        assertEquals(3, favourite.type);
        // Demoting sends the picture to lockpic, not back to dailypic where it started.
        LockPicManager.demotePic(favourite);
        PicturesTestSupport.waitFor("the picture back in lockpic/", () -> new File(AppEnvironment.lockPicDir, "p").exists());
        assertFalse(fav.exists());
    }

    @Test
    public void aDailyPictureCarriesTheTextOfItsListEntry() throws Exception {
        File daily = folder.newFolder("daily");
        PicturesTestSupport.writePicture(new File(daily, "sunrise.png"), 0xff8800);
        write(new File(daily, "sunrise.properties"), "title=Sunrise\nsummary=Over the bay\ndesc=Taken at six\n");
        server = PicturesTestSupport.startServer(folder.getRoot());
        // The saved name is the MD5 of the picture URL; pic.json must also be written before
        // memory is dropped.
        LockPicManager.requestNewLockPics(app, null, false);
        final File saved = new File(AppEnvironment.dailyPicDir,
                PicturesTestSupport.md5(server.getBaseUrl() + "/pics/daily/sunrise.png"));
        PicturesTestSupport.waitFor("the picture in dailypic/", saved::exists);
        PicturesTestSupport.waitFor("files/pic.json", () -> new File(AppEnvironment.filesDir, "pic.json").exists());
        // as after a new start of the app: the list text comes back from files/pic.json
        PicturesTestSupport.forgetMemory();

        // After forgetMemory, the title, summary and desc can only come from files/pic.json.
        LockPic pic = preload();
        assertEquals("Sunrise", pic.title);
        assertEquals("Over the bay", pic.summary);
        assertEquals("Taken at six", pic.desc);

        // a newer picture after another start: the list on file keeps the earlier entry
        PicturesTestSupport.forgetMemory();
        File dusk = PicturesTestSupport.writePicture(new File(daily, "dusk.png"), 0x0088ff);
        // The later modification time makes dusk the newer entry; the list must then hold dusk
        // without losing Sunrise.
        dusk.setLastModified(System.currentTimeMillis() + 60000);
        LockPicManager.requestNewLockPics(app, null, false);
        final File list = new File(AppEnvironment.filesDir, "pic.json");
        PicturesTestSupport.waitFor("dusk in files/pic.json", () -> FileUtils.readFileToString(list).contains("dusk.png"));
        assertTrue(FileUtils.readFileToString(list).contains("Sunrise"));
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndTheNextOneStillComes() throws Exception {
        File daily = folder.newFolder("daily");
        PicturesTestSupport.writePicture(new File(daily, "a.png"), 0xff0000);
        server = PicturesTestSupport.startServer(folder.getRoot());
        LockPic missing = new LockPic();
        // The server has only a.png, so the first pending entry fails; it is placed first to show
        // that its failure does not stop the second.
        missing.picUrl = server.getBaseUrl() + "/pics/daily/missing.png";
        LockPic present = new LockPic();
        present.picUrl = server.getBaseUrl() + "/pics/daily/a.png";
        LockPicManager.pendingPics = new ArrayList<LockPic>(Arrays.asList(missing, present));

        // The waits below rely on message 101, posted to LockPicManager.handler, to work through
        // pendingPics.
        LockPicManager.handler.sendEmptyMessage(101);

        final File saved = new File(AppEnvironment.dailyPicDir, PicturesTestSupport.md5(present.picUrl));
        PicturesTestSupport.waitFor("the second picture", saved::exists);
        // Apart from .nomedia, dailypic must hold only the second picture, so the failed download
        // left nothing behind.
        assertEquals(Arrays.asList(saved.getName()), Arrays.asList(new File(AppEnvironment.dailyPicDir).list(
                (dir, name) -> !name.equals(".nomedia"))));
        // The list must drain to empty even though one of its entries failed.
        PicturesTestSupport.waitFor("an empty queue", () -> LockPicManager.pendingPics.isEmpty());
    }
}
