/*
 * Prepares the Robolectric picture tests. reset deletes the picture folders and pic.json, and
 * forgetMemory sets the statics of LockPreferences and LockPicManager back to empty, so one test's
 * leftovers cannot reach the next in the shared sandbox. startServer runs a PictureServer and
 * stores its base address under the picture-server preference. writePicture and setWifi set up
 * inputs. waitFor and settle run the main looper by hand, so work that background threads post
 * there runs on the test thread.
 */
package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.velrotia.lock.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import picserver.PictureServer;

/**
 * Shared set-up of the picture tests: the stand-in picture server on loopback, picture files, a clean
 * state of the picture folders and of the statics that outlive one test in Robolectric's sandbox.
 */
public class PicturesTestSupport {

    /** Empties the picture folders and files/pic.json, and forgets what earlier tests left in statics. */
    public static void reset() throws Exception {
        // Called before the folders are deleted, because it first waits until no preload is
        // running.
        forgetMemory();
        for (String dir : new String[] {AppEnvironment.dailyPicDir, AppEnvironment.lockPicDir,
                AppEnvironment.userPicDir, AppEnvironment.favPicDir, AppEnvironment.adPicDir}) {
            deleteTree(new File(dir));
        }
        // The return value is ignored, so a pic.json that does not exist is not an error.
        new File(AppEnvironment.filesDir, AppEnvironment.picJsonFileName).delete();
    }

    /** Forgets what earlier work left in statics, as a new start of the app would. */
    public static void forgetMemory() throws Exception {
        // Polls every 10 ms with no time limit before any static is cleared.
        while (LockPicManager.isPreloadRunning()) {
            Thread.sleep(10);
        }
        // These two are set through reflection because this class cannot assign them directly,
        // unlike the fields that follow.
        setStatic(LockPreferences.class, "instance", null);
        setStatic(LockPicManager.class, "newUserListJson", null);
        LockPicManager.adListJson = null;
        LockPicManager.lastPath = null;
        LockPicManager.cachedLockFiles = null;
        LockPicManager.shownDailyFiles = null;
        LockPicManager.shownFavFiles = null;
        LockPicManager.shownUserFiles = null;
        // These two are emptied in place rather than set to null, and the null checks cover
        // collections never created.
        if (LockPicManager.pendingPics != null) {
            LockPicManager.pendingPics.clear();
        }
        if (LockPicManager.preloadQueue != null) {
            LockPicManager.preloadQueue.clear();
        }
    }

    /** A server on 127.0.0.1 (any free port) serving root, and the app pointed at it. */
    public static PictureServer startServer(File root) throws Exception {
        PictureServer server = new PictureServer(root, 0);
        server.start();
        pointAppAt(server.getBaseUrl());
        return server;
    }

    public static void pointAppAt(String baseUrl) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the address is stored before the test goes on; apply
        // would write it later.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_picture_server), baseUrl).commit();
    }

    /** An 8x8 PNG of one colour; the colour tells pictures apart by content. */
    public static File writePicture(File file, int rgb) throws Exception {
        // The file needs a parent path, because getParentFile returns null for a bare name.
        file.getParentFile().mkdirs();
        // TYPE_INT_RGB drops the top byte of rgb, so 0xFFFF0000 and 0x00FF0000 both give red.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The active network becomes Wi-Fi (true) or mobile (false), as the system would report it. */
    public static void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are subtype 0, available true and state CONNECTED, so the network looks
        // connected and only the type changes.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds (background work posts to it), or fails. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 20 seconds from now. It is tested after the condition, so a condition
        // met late still passes.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // idle runs everything posted to the main looper so far, including callbacks posted by
            // background threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Gives background work that should NOT happen the time to show itself. */
    public static void settle() throws Exception {
        // 25 rounds of idling and 20 ms sleeps give at least 500 ms.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static String md5(String text) throws Exception {
        return Md5Utils.md5(text);
    }

    /**
     * The field may be private. Passing null as the receiver requires a static field. A renamed
     * field shows up only at run time, as NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Children are deleted first, because File.delete fails on a folder that is not empty.
     * listFiles gives null for a plain file or a missing path, so either can be passed. Failed
     * deletes are ignored.
     */
    public static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
