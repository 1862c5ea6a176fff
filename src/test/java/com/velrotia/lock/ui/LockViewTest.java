/*
 * Runs the lock screen end to end under Robolectric. Tests send screen, battery and notification
 * events through LockService, then press, drag and type on the LockView that the window manager
 * holds. They check what each drawn frame contains and what was started or saved. Main-looper time
 * moves only through advance, while picture preloading and file moves run in real time and are
 * polled with short sleeps. LockPicManager's statics, CoreState and the picture folders are reset
 * around every test because they outlive it. Screen positions are computed from the panel
 * geometry, or found by probing LockInfoView with cancelled touches.
 */
package com.velrotia.lock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velrotia.lock.R;
import com.velrotia.lock.control.CoreState;
import com.velrotia.lock.control.LockControl;
import com.velrotia.lock.control.LockService;
import com.velrotia.lock.drag.SlidingDragViewGroup;
import com.velrotia.lock.notification.NLService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import unnamed.AppEnvironment;
import unnamed.DateTimeUtils;
import unnamed.LockPic;
import unnamed.LockPicManager;
import unnamed.LockPreferences;
import unnamed.LockScreenWindow;
import unnamed.Md5Utils;

/**
 * The lock screen as the app runs it: LockService's receivers lock on screen off, LockScreenWindow
 * inflates lock_main and adds the LockView to the window manager. Each frame is drawn into a
 * canvas that keeps the texts and bitmaps drawn. Robolectric's text metrics are zero, so
 * LockInfoView's icon row sits 40 dp into its 216 dp panel at the bottom, 35 dp from the left.
 */
@RunWith(RobolectricTestRunner.class)
public class LockViewTest {

    /**
     * The PIN that setPin stores as its md5 and that enter types to unlock.
     */
    private static final String PIN = "1357";

    private Application app;
    /**
     * Built on the first send, so each test can set preferences and services before LockService
     * reads them.
     */
    private ServiceController<LockService> service;
    private LockView lockView;
    /**
     * Display density, used to turn the layout's dp sizes into the pixels that touches and hit
     * tests use.
     */
    private float d;
    /**
     * Down time of the gesture in progress; every later event of that gesture reuses it.
     */
    private long downTime;
    /**
     * texts, textAlpha and bitmaps hold only what the most recent frame drew, because frame clears
     * them first.
     */
    private final List<String> texts = new ArrayList<>();
    /**
     * Keyed by text, so a string drawn twice in one frame keeps the alpha of its last draw.
     */
    private final Map<String, Integer> textAlpha = new HashMap<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Statics outlive a test in one JVM. CoreState is reset and the LockPicManager fields
        // named here are nulled, so no queue, current picture, JSON or cached file list carries
        // over from an earlier test.
        CoreState.reset();
        for (String name : new String[]{"preloadQueue", "currentPic", "lastPath", "adListJson", "newUserListJson", "shownDailyFiles", "shownUserFiles", "shownFavFiles", "cachedLockFiles"}) {
            setStatic(LockPicManager.class, name, null);
        }
        app = RuntimeEnvironment.getApplication();
        d = app.getResources().getDisplayMetrics().density;
        removePictures();
    }

    @After
    public void tearDown() throws Exception {
        // Waits for any running preload first, so it is not writing pictures while they are being
        // deleted.
        waitForPreload();
        removePictures();
    }

    /** LockService starts on the first event, after the test has set up the device. */
    private void send(Intent intent) {
        // Any service starts recorded while LockService is being created are cleared, so later
        // checks see only starts caused by events.
        if (service == null) {
            service = Robolectric.buildService(LockService.class).create();
            shadowOf(app).clearStartedServices();
        }
        CoreState.send(service, intent);
    }

    // ---- the app's events ----

    private void screenOff() {
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // The PowerManager shadow reports the screen as off before the intent arrives, so code
        // that asks whether the screen is on agrees with the event.
        shadowOf(pm).setIsScreenOn(false);
        shadowOf(pm).setIsInteractive(false);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // 400 ms of looper time lets the lock window be added. The LockView is read only after
        // that, so screenOff must run before any helper that draws or touches.
        advance(400);
        lockView = LockScreenWindow.getInstance().getLockView();
        frame();
    }

    private void screenOn() {
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(pm).setIsScreenOn(true);
        shadowOf(pm).setIsInteractive(true);
        send(new Intent(Intent.ACTION_SCREEN_ON));
        // 600 ms of looper time runs what screen-on posted before the frame is drawn.
        advance(600);
        frame();
    }

    private void battery(int plugged, int level) {
        send(batteryChanged(plugged, level));
        frame();
    }

    private static Intent batteryChanged(int plugged, int level) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // The status follows plugged: 0 gives discharging and any plug type gives charging. With a
        // scale of 100 the level is a direct percentage, so 42 is drawn as 42%.
        intent.putExtra(BatteryManager.EXTRA_STATUS, plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING : BatteryManager.BATTERY_STATUS_CHARGING);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        return intent;
    }

    private NLService listener() {
        // Lists NLService as an enabled notification listener before the service is created.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.velrotia.lock/com.velrotia.lock.notification.NLService");
        return Robolectric.buildService(NLService.class).create().get();
    }

    private void post(NLService nl, String pkg, String title, String text, PendingIntent intent) {
        Notification n = new Notification.Builder(app).setContentTitle(title).setContentText(text).setContentIntent(intent).build();
        // Every post uses id 1 and the current time, so two posts from one package share an id.
        // advance(0) then runs what the listener posted to the main looper before the frame is
        // drawn.
        nl.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        advance(0);
        frame();
    }

    private void setPin() throws Exception {
        LockPreferences prefs = LockPreferences.getInstance(app);
        prefs.setNumLockEnabled(true);
        // The PIN is stored as its md5 hash, and lock mode is switched on with it; the lock-mode
        // tests start from that state.
        prefs.setNumPassword(Md5Utils.md5(PIN));
        prefs.setLockModeAndReport(true, false);
    }

    // ---- time, frames, touches ----

    private void advance(long ms) {
        // Moves the main looper's clock and runs whatever falls due. Background threads are not
        // affected, hence the sleep-based waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws one frame of the lock window, keeping what it drew. */
    private void frame() {
        texts.clear();
        textAlpha.clear();
        bitmaps.clear();
        // The bitmap takes the view's current size, so lockView must already be laid out;
        // createBitmap does not accept a zero width or height.
        Bitmap target = Bitmap.createBitmap(lockView.getWidth(), lockView.getHeight(), Bitmap.Config.ARGB_8888);
        // Only these drawText and drawBitmap overloads are recorded, and each call still reaches
        // the real canvas.
        lockView.draw(new Canvas(target) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                textAlpha.put(text, paint.getAlpha());
                super.drawText(text, x, y, paint);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                bitmaps.add(bitmap);
                super.drawBitmap(bitmap, left, top, paint);
            }
        });
    }

    /** The alpha the clock (HH:mm) was drawn with. */
    private int clockAlpha() {
        for (Map.Entry<String, Integer> e : textAlpha.entrySet()) {
            // Returns the alpha of the first text shaped as two digits, a colon and two digits; -1
            // means no clock was drawn in the last frame.
            if (e.getKey().matches("\\d\\d:\\d\\d")) {
                return e.getValue();
            }
        }
        return -1;
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Each frame is 20 ms of looper time, so frames(30) covers 600 ms of animation.
            advance(20);
            frame();
        }
    }

    private void touch(int action, float x, float y) {
        // Only a down renews downTime; moves and ups reuse it, as the events of a real gesture do.
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        lockView.dispatchTouchEvent(event);
        // A frame follows every event, so the recorded texts match the screen right after that
        // event.
        event.recycle();
        frame();
    }

    private void tap(float[] p) {
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        // 40 ms between down and up and 40 ms after keep each tap short and separate; in doubleTap
        // the two downs are therefore 80 ms apart.
        advance(40);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        advance(40);
        frame();
    }

    private void doubleTap(float[] p) {
        tap(p);
        tap(p);
    }

    /** A finger slide in 12 steps, 20 ms apart, a frame after each. */
    private void slide(float[] from, float[] to) {
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        for (int i = 1; i <= 12; i++) {
            advance(20);
            // Move i lies i/12 of the way along, so the twelfth move lands on the end point before
            // the up. For example, from x 0 to 120 the moves fall at 10, 20 and so on up to 120.
            touch(MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 12, from[1] + (to[1] - from[1]) * i / 12);
        }
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
    }

    /**
     * A slow finger slide in moves 5 px apart, 20 ms apart, a frame after each, from a pixel right
     * of the given point: at mdpi the fifth move lands between an item's tap area and its drag
     * rect, and twenty moves cover less than the slide detector's 100 dp.
     */
    private void slowSlide(float[] from, float[] to) {
        touch(MotionEvent.ACTION_DOWN, from[0] + 1, from[1]);
        // Moves start 5 px past the down point and stop before to[0]. For example, from x 40 to
        // 100 the down is at 41, the moves at 46, 51 and so on up to 96, and the up at 100.
        for (float x = from[0] + 6; x < to[0]; x += 5) {
            advance(20);
            touch(MotionEvent.ACTION_MOVE, x, from[1]);
        }
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
    }

    // ---- where things are ----

    private LockInfoView info() {
        return (LockInfoView) lockView.findViewById(R.id.lock_info_layout);
    }

    private NumLockView numLock() {
        return (NumLockView) lockView.findViewById(R.id.num_lock_layout);
    }

    private SlidingDragViewGroup drawer() {
        return (SlidingDragViewGroup) lockView.findViewById(R.id.lock_drawer);
    }

    private float iconSize() {
        return app.getResources().getDrawable(R.drawable.com_tencent_mm).getIntrinsicWidth();
    }

    /** Centre of column i of the icon row (notification icons, the unlock button, the target). */
    private float[] column(int i) {
        // The five icons and four gaps fill the width less 35 dp on each side. For example, with d
        // = 1, a width of 480 and 48 px icons, space = (480 − 70 − 240) / 4 = 42.5, and column 1's
        // centre x = 35 + 90.5 + 24 = 149.5.
        float space = (lockView.getWidth() - 70 * d - 5 * iconSize()) / 4;
        // The row's top is 216 − 40 = 176 dp above the bottom, and half an icon below that is its
        // centre.
        return new float[]{35 * d + i * (iconSize() + space) + iconSize() / 2,
                lockView.getHeight() - 176 * d + iconSize() / 2};
    }

    /** The unlock button: after the icons, or one gap in from the first column when there are none. */
    private float[] unlockButton(int icons) {
        float[] p = column(icons);
        // With n icons the button takes column n; with none, it sits one gap to the right of
        // column 0.
        if (icons == 0) {
            p[0] += (lockView.getWidth() - 70 * d - 5 * iconSize()) / 4;
        }
        return p;
    }

    /** The drop target reaches the right edge of the row. */
    private float[] unlockTarget() {
        // Two pixels in from the right edge, level with the icon row.
        return new float[]{lockView.getWidth() - 2, column(0)[1]};
    }

    /**
     * Centres of the things LockInfoView answers to between top and bottom, left to right. A
     * cancelled touch finds them without pressing them.
     */
    private List<float[]> hits(float top, float bottom) {
        List<float[]> found = new ArrayList<>();
        // left is -1 while the scan is outside a run of hit columns.
        int left = -1;
        float minY = Float.MAX_VALUE, maxY = -1;
        for (int x = 0; x <= lockView.getWidth(); x++) {
            boolean any = false;
            // The x < width test skips probing at x = width, so that last pass finds nothing and
            // closes a run that reaches the right edge.
            for (float y = top; y <= bottom && x < lockView.getWidth(); y += 1) {
                // Every y from top to bottom is tried in 1 px steps; an ACTION_CANCEL probe asks
                // handleTouch whether a point answers without pressing anything.
                MotionEvent probe = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0);
                if (info().handleTouch(probe)) {
                    any = true;
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
                probe.recycle();
            }
            if (any && left == -1) {
                left = x;
            } else if (!any && left != -1) {
                // A run's centre lies midway between its first and last hit columns and between
                // its lowest and highest hit rows. For example, hits from x 100 to 139 end at x
                // 140 and give (100 + 140 − 1) / 2 = 119.5.
                found.add(new float[]{(left + x - 1) / 2f, (minY + maxY) / 2f});
                // minY and maxY are reset only when a run closes, so the y range covers every
                // column of that run.
                left = -1;
                minY = Float.MAX_VALUE;
                maxY = -1;
            }
        }
        return found;
    }

    /** The card's share, favourite or link areas, above the icon row. */
    private List<float[]> cardButtons() {
        // The panel's top is 216 dp above the bottom; card buttons are sought within 30 dp either
        // side of it.
        float panelTop = lockView.getHeight() - 216 * d;
        return hits(panelTop - 30 * d, panelTop + 30 * d);
    }

    private float[] key(int index) {
        NumLockView pad = numLock();
        float sx = 0, sy = 0;
        int n = 0;
        // Samples every second pixel, and the key's position is the mean of the samples that keyAt
        // maps to index. If no sample matches, n is 0 and both coordinates are NaN.
        for (int x = 0; x < pad.getWidth(); x += 2) {
            for (int y = 0; y < pad.getHeight(); y += 2) {
                if (pad.keyAt(x, y) == index) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        return new float[]{sx / n, sy / n};
    }

    private void enter(String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns a digit character into its key index; for example, '7' becomes 7.
            tap(key(c - '0'));
        }
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        return shadow.getViews();
    }

    private boolean locked() {
        // Locked requires both LockControl's state and the LockView still being held by the window
        // manager, so an unlock must clear both.
        return LockControl.getInstance().getLockState() == LockControl.LockState.LOCKED
                && windows().contains(lockView);
    }

    private Handler infoHandler() throws Exception {
        // Reads LockInfoView's private handler so tests can check which messages are queued on it.
        Field f = LockInfoView.class.getDeclaredField("handler");
        f.setAccessible(true);
        return (Handler) f.get(info());
    }

    // ---- pictures ----

    /** External storage and the files folder outlive a test: the pictures a test leaves are removed. */
    private static void removePictures() {
        // Deletes lockPicDir's parent folder with everything under it, and the picture list JSON
        // in the files folder.
        delete(new File(AppEnvironment.lockPicDir).getParentFile());
        new File(AppEnvironment.filesDir, AppEnvironment.picJsonFileName).delete();
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Each folder is emptied before it is deleted, because File.delete fails on a folder that
        // still has contents.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // The field is static, so the object passed to set is null.
        f.set(null, value);
    }

    @SuppressWarnings("unchecked")
    private static ArrayBlockingQueue<LockPic> preloadQueue() throws Exception {
        Field f = LockPicManager.class.getDeclaredField("preloadQueue");
        f.setAccessible(true);
        return (ArrayBlockingQueue<LockPic>) f.get(null);
    }

    private static File png(String dir, String name, int w, int h) throws Exception {
        new File(dir).mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Writes a blank w by h bitmap as PNG. The tests use 33 by 57, which lets a shown picture
        // be recognised by its width alone.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A daily picture as the picture download leaves it: the file under its URL's md5, its texts in pic.json. */
    private File dailyPicture(String url, String title, String summary, String desc) throws Exception {
        // title, summary and desc are pasted into the JSON without escaping, so they must contain
        // no quotes or backslashes.
        File file = png(AppEnvironment.dailyPicDir, Md5Utils.md5(url), 33, 57);
        String json = "{\"piclist\":[{\"picUrl\":\"" + url + "\",\"id\":\"p1\",\"titleText\":\"" + title
                + "\",\"summaryText\":\"" + summary + "\",\"descText\":\"" + desc + "\"}]}";
        new File(AppEnvironment.filesDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(AppEnvironment.filesDir, AppEnvironment.picJsonFileName))) {
            out.write(json.getBytes("UTF-8"));
        }
        return file;
    }

    private static void waitForPreload() throws Exception {
        // Up to 300 sleeps of 10 ms, about 3 s of real time. It returns early once the preloader
        // stops, and returns without failing if it never does.
        for (int i = 0; i < 300 && LockPicManager.isPreloadRunning(); i++) {
            Thread.sleep(10);
        }
    }

    private static boolean waitForFile(File file) throws Exception {
        // The same 3 s poll; the result tells whether the file appeared.
        for (int i = 0; i < 300 && !file.exists(); i++) {
            Thread.sleep(10);
        }
        return file.exists();
    }

    /**
     * Screen off until the preloaded picture shows. LockPicManager.nextPic starts the preloader
     * before it takes the queued picture, so a fast preloader can find the queue full and leave
     * nothing for the next screen off; another screen off then brings it.
     */
    private void showNextPicture() throws Exception {
        screenOff();
        waitForPreload();
        // A width of 33 marks the daily picture. Up to six more on and off cycles are tried, and
        // the loop gives up without failing.
        for (int i = 0; i < 6 && background().getWidth() != 33; i++) {
            screenOn();
            screenOff();
            waitForPreload();
        }
    }

    /**
     * Makes sure the preloader has the next picture waiting, then screen off shows it. A card set
     * again unchanged (nothing waiting) takes back a favourite toggle, so the toggle is made only
     * while a picture waits.
     */
    private void pictureWaiting() throws Exception {
        // Cycles the screen until the preload queue holds a picture, asserts that one is waiting,
        // and turns the screen on to show the current card.
        for (int i = 0; i < 6 && preloadQueue().isEmpty(); i++) {
            screenOn();
            screenOff();
            waitForPreload();
        }
        assertFalse(preloadQueue().isEmpty());
        screenOn();
    }

    private void nextPicture() throws Exception {
        Bitmap shown = background();
        screenOff();
        // A different bitmap instance shows that screen off moved on to another picture.
        assertNotSame(shown, background());
    }

    private Bitmap background() {
        ImageView bg = (ImageView) lockView.findViewById(R.id.lock_bg_image);
        // The background must be a BitmapDrawable; any other drawable type makes the cast throw.
        return ((BitmapDrawable) bg.getDrawable()).getBitmap();
    }

    /** Whether the last frame drew the bitmap of this drawable resource. */
    private boolean drew(int id) {
        for (Bitmap bitmap : bitmaps) {
            // Robolectric records the resource a bitmap was decoded from; only bitmaps drawn in
            // the last frame are checked.
            if (shadowOf(bitmap).getCreatedFromResId() == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTimeDateAndWeekdayAndTicksEachMinute() throws Exception {
        screenOff();
        // Message 2003 is absent while the screen is off. It is queued on screen on, is still
        // queued after 61 s, and is gone again after the next screen off.
        assertFalse(infoHandler().hasMessages(2003));

        // The time is read before and after screen on, and either value is accepted in case the
        // minute changes in between.
        String before = DateTimeUtils.getTimeText();
        screenOn();
        String date = DateTimeUtils.getDateText() + "  " + DateTimeUtils.getWeekdayName();
        assertTrue(texts.toString(), texts.contains(before) || texts.contains(DateTimeUtils.getTimeText()));
        assertTrue(texts.toString(), texts.contains(date));
        assertTrue(infoHandler().hasMessages(2003));

        advance(61000);
        assertTrue(infoHandler().hasMessages(2003));

        screenOff();
        assertFalse(infoHandler().hasMessages(2003));
    }

    @Test
    public void showsChargingAndBatteryThenTheDateAgain() {
        screenOff();
        screenOn();

        battery(BatteryManager.BATTERY_PLUGGED_AC, 42);
        // Charging at 42% is drawn as the charging label, two spaces, then the level with a
        // percent sign.
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.power_charging_state) + "  42%"));

        battery(BatteryManager.BATTERY_PLUGGED_AC, 100);
        // At 100% while still plugged in, the full label is drawn instead.
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.power_full)));

        battery(0, 100);
        // Once unplugged, the power label is shown with the level.
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.power_state) + "  100%"));

        // After 2.5 s plus 600 ms of frames, the battery line has faded back to the date and
        // weekday.
        advance(2500);
        frames(30);
        assertTrue(texts.toString(), texts.contains(DateTimeUtils.getDateText() + "  " + DateTimeUtils.getWeekdayName()));
    }

    /** Unplugged as the next picture comes: the fade's snapshot is the first draw of the new card. */
    @Test
    public void powerFadeDrawsANewPictureBeforeItWasShown() throws Exception {
        dailyPicture("http://pics.example/lake.png", "Lake", "Morning light", "");
        showNextPicture();
        pictureWaiting();
        battery(BatteryManager.BATTERY_PLUGGED_AC, 42);
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // The screen-off and unplug events are sent back to back with no frame between them, so
        // the fade starts before the next picture has been drawn. The frames after it must already
        // show the new card's title and the uncollected drawable.
        shadowOf(pm).setIsScreenOn(false);
        shadowOf(pm).setIsInteractive(false);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        send(batteryChanged(0, 42));
        advance(3000);

        frames(30);
        assertTrue(texts.toString(), texts.contains("Lake"));
        assertTrue(drew(R.drawable.uncollected));
    }

    @Test
    public void showsNotificationIconsWithCountsAndTheTip() {
        NLService nl = listener();
        screenOff();
        screenOn();
        assertFalse(texts.contains(app.getString(R.string.notification_tip_text)));

        // Each post is followed by a frame. The first post's text gives a count of 5 and the
        // second counts as 1; once icons show, the tip text appears.
        post(nl, "com.tencent.mm", "微信", "2个联系人发来5条消息", null);
        post(nl, "com.tencent.mobileqq", "Bob", "看 [微信红包]", null);

        assertTrue(texts.toString(), texts.contains("5"));
        assertTrue(texts.toString(), texts.contains("1"));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.notification_tip_text)));

        // A count of 12 is drawn as N.
        post(nl, "com.tencent.mm", "微信", "3个联系人发来12条消息", null);
        assertTrue(texts.toString(), texts.contains("N"));
    }

    @Test
    public void dragUnlockButtonOntoTargetUnlocks() {
        screenOff();
        screenOn();

        // A slow slide from the unlock button onto the target unlocks and leaves no window in the
        // window manager.
        slowSlide(unlockButton(0), unlockTarget());

        assertFalse(locked());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void doubleTapUnlockButtonUnlocksButOneTapDoesNot() {
        screenOff();
        screenOn();

        // One tap leaves the screen locked; a second tap on the button unlocks it.
        tap(unlockButton(0));
        assertTrue(locked());
        tap(unlockButton(0));

        assertFalse(locked());
    }

    @Test
    public void draggingANotificationOntoTheTargetOpensIt() {
        NLService nl = listener();
        Intent chat = new Intent("com.tencent.mm.OPEN_CHAT");
        screenOff();
        screenOn();
        // FLAG_IMMUTABLE keeps PendingIntent creation valid on API levels that require a
        // mutability flag.
        post(nl, "com.tencent.mm", "微信", "hi", PendingIntent.getActivity(app, 0, chat, PendingIntent.FLAG_IMMUTABLE));
        // Clears the starts made during setup, so the next started activity is the one the gesture
        // causes.
        shadowOf(app).clearNextStartedActivities();

        // Column 0 holds the only notification icon. Dragging it onto the target unlocks and sends
        // its PendingIntent, which starts chat's action.
        slowSlide(column(0), unlockTarget());

        assertFalse(locked());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(chat.getAction(), started.getAction());
    }

    @Test
    public void doubleTappingANotificationOpensItAndEndsTheTip() {
        NLService nl = listener();
        Intent chat = new Intent("com.tencent.mm.OPEN_CHAT");
        screenOff();
        screenOn();
        post(nl, "com.tencent.mm", "微信", "hi", PendingIntent.getActivity(app, 0, chat, PendingIntent.FLAG_IMMUTABLE));
        assertTrue(texts.contains(app.getString(R.string.notification_tip_text)));
        shadowOf(app).clearNextStartedActivities();

        doubleTap(column(0));
        // Ten frames (200 ms) let the taps' effects run before the checks.
        frames(10);

        assertFalse(locked());
        assertEquals(chat.getAction(), shadowOf(app).getNextStartedActivity().getAction());
        // At the next lock the notification tip is gone and the slide tip is shown instead.
        screenOff();
        assertFalse(texts.contains(app.getString(R.string.notification_tip_text)));
        assertTrue(texts.contains(app.getString(R.string.notification_slide_tip_text)));
    }

    @Test
    public void pinPadUnlocksOnlyWithTheRightPin() throws Exception {
        setPin();
        screenOff();
        screenOn();

        // With a PIN set, the double tap shows the pad rather than unlocking.
        doubleTap(unlockButton(0));
        assertTrue(locked());
        assertEquals(View.VISIBLE, numLock().getVisibility());

        enter("2468");
        // After a wrong PIN, 200 ms shows the error; a further second clears the input and brings
        // the title back.
        advance(200);
        frame();
        assertTrue(locked());
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.password_error)));
        advance(1000);
        frame();
        assertEquals(0, numLock().input.length());
        assertTrue(texts.contains(app.getString(R.string.num_lock_title)));

        enter("13");
        // Key 10 first clears the typed digits; pressed again with nothing typed, it hides the
        // pad.
        tap(key(10));
        assertEquals(0, numLock().input.length());
        assertEquals(View.VISIBLE, numLock().getVisibility());
        tap(key(10));
        assertEquals(View.GONE, numLock().getVisibility());

        // The unlock button's first tap counts for one second of real time.
        Thread.sleep(1100);
        doubleTap(unlockButton(0));
        enter(PIN);
        assertTrue(locked());
        // The right PIN unlocks only after 200 ms of looper time, not at the last key press.
        advance(200);

        assertFalse(locked());
    }

    @Test
    public void screenOffBringsTheNextPictureWithItsCaption() throws Exception {
        dailyPicture("http://pics.example/lake.png", "Lake", "Morning light", "A quiet lake at dawn");

        showNextPicture();

        // A width of 33 shows the daily picture is the background, and its title, summary and
        // description are all drawn.
        assertEquals(33, background().getWidth());
        assertTrue(texts.toString(), texts.contains("Lake"));
        assertTrue(texts.toString(), texts.contains("Morning light"));
        assertTrue(texts.toString(), texts.contains("A quiet lake at dawn"));
    }

    @Test
    public void redPacketShowsTheRedPacketPicture() {
        NLService nl = listener();
        screenOff();
        screenOn();
        // The background is not R.drawable.hongbao before the post, and becomes it once a post
        // with the red packet marker in its text arrives.
        assertFalse(shadowOf(background()).getCreatedFromResId() == R.drawable.hongbao);

        post(nl, "com.tencent.mm", "Alice", "[微信红包]恭喜发财，大吉大利", null);

        assertEquals(R.drawable.hongbao, shadowOf(background()).getCreatedFromResId());
    }

    @Test
    public void sharesThePictureToAnInstalledTarget() throws Exception {
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        // The package is installed with one activity that has a SEND filter for images, so the
        // share row finds exactly one target.
        PackageInfo installed = new PackageInfo();
        installed.packageName = wechat.getPackageName();
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = wechat.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(installed);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechat, filter);
        dailyPicture("http://pics.example/lake.png", "Lake", "Morning light", "");
        showNextPicture();
        screenOn();

        // The first card area opens the share row; 40 frames (800 ms) let it appear.
        tap(cardButtons().get(0));
        frames(40);
        // Targets are sought from 30 dp below the panel's top down to the last row of pixels.
        List<float[]> row = hits(lockView.getHeight() - 216 * d + 30 * d, lockView.getHeight() - 1);
        assertEquals(1, row.size());
        float[] target = row.get(0);
        shadowOf(app).clearNextStartedActivities();
        tap(target);

        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(wechat, share.getComponent());
        // Sharing starts the target's activity with an ACTION_SEND intent and unlocks the screen.
        assertFalse(locked());
    }

    @Test
    public void favouriteMovesThePictureToFavouritesOnTheNextPicture() throws Exception {
        File daily = dailyPicture("http://pics.example/lake.png", "Lake", "Morning light", "");
        showNextPicture();
        pictureWaiting();
        // A daily picture's card has two areas, share and then favourite, so the favourite is
        // index 1.
        assertEquals(2, cardButtons().size());
        float[] heart = cardButtons().get(1);
        assertTrue(drew(R.drawable.uncollected));

        // The drawable changes at once, but the file moves only when the next picture replaces
        // this one. Hence nextPicture, then a poll for the same file name in favPicDir.
        tap(heart);
        frames(10);
        assertTrue(drew(R.drawable.collected));
        nextPicture();

        assertTrue(waitForFile(new File(AppEnvironment.favPicDir, daily.getName())));
    }

    @Test
    public void unfavouriteMovesAFavouriteBackOnTheNextPicture() throws Exception {
        // A picture already in favPicDir shows the collected drawable; unmarking it moves it to
        // lockPicDir at the next picture.
        File fav = png(AppEnvironment.favPicDir, "fav1", 33, 57);
        showNextPicture();
        pictureWaiting();
        assertTrue(drew(R.drawable.collected));
        float[] heart = cardButtons().get(1);

        tap(heart);
        frames(10);
        nextPicture();

        assertTrue(waitForFile(new File(AppEnvironment.lockPicDir, fav.getName())));
    }

    @Test
    public void placeholderCardOffersNoShareOrFavourite() {
        screenOff();
        screenOn();

        // The placeholder card shown when there are no pictures has no tappable areas and draws no
        // favourite drawable.
        assertTrue(cardButtons().isEmpty());
        assertFalse(drew(R.drawable.uncollected));
    }

    @Test
    public void adCardShowsItsIconAndItsLinkOpens() throws Exception {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        // A browser activity that takes http VIEW intents, so the ad link has somewhere to open.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        screenOff();
        // The ad is queued only after the first preload has finished; the following screen off
        // then takes it from the queue.
        waitForPreload();
        LockPic ad = new LockPic();
        ad.id = "ad1";
        ad.type = 4;
        ad.title = "New game";
        ad.summary = "Play now";
        ad.downloadUrl = "http://ads.example/game";
        ad.bitmap = Bitmap.createBitmap(33, 57, Bitmap.Config.ARGB_8888);
        ad.iconBitmap = Bitmap.createBitmap(34, 34, Bitmap.Config.ARGB_8888);
        preloadQueue().offer(ad);
        screenOn();
        // The second screen off shows the ad, so its summary and its icon bitmap must both be in
        // the frame.
        screenOff();
        screenOn();

        assertTrue(texts.toString(), texts.contains("Play now"));
        assertTrue(bitmaps.contains(ad.iconBitmap));
        shadowOf(app).clearNextStartedActivities();
        // An ad card has a single area, its link. Tapping it opens downloadUrl in a VIEW intent
        // and unlocks the screen.
        assertEquals(1, cardButtons().size());
        tap(cardButtons().get(0));

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://ads.example/game", open.getDataString());
        assertFalse(locked());
    }

    private void pullUp() {
        // Slides from 5 dp above the bottom to 20% of the height, then draws 20 frames (400 ms) so
        // the drawer can settle.
        slide(new float[]{lockView.getWidth() / 2f, lockView.getHeight() - 5 * d},
                new float[]{lockView.getWidth() / 2f, lockView.getHeight() * 0.2f});
        frames(20);
    }

    /** A tool of the open drawer: the panel's two halves, 64 dp under its top below the 30 dp handle. */
    private float[] tool(int index) {
        // x is a quarter or three quarters of the width; for example, a width of 480 gives 120 for
        // tool 0 and 360 for tool 1. y is 118 dp from the top.
        return new float[]{lockView.getWidth() / 4f * (1 + 2 * index), 30 * d + 88 * d};
    }

    @Test
    public void drawerOpensByPullUpAndClosesByPullDownOrBack() {
        screenOff();
        screenOn();
        assertFalse(drawer().isExpanded());

        pullUp();
        assertTrue(drawer().isExpanded());
        // Fully open, the drawer has scrolled by its height less the 30 dp handle and the clock is
        // drawn fully transparent. Closed, it is back at 0 and opaque.
        assertEquals(drawer().getHeight() - 30 * d, drawer().getScrollY(), 0.5);
        assertEquals(0, clockAlpha());

        slide(new float[]{lockView.getWidth() / 2f, 40 * d}, new float[]{lockView.getWidth() / 2f, lockView.getHeight() - 10 * d});
        frames(20);
        assertFalse(drawer().isExpanded());
        assertEquals(0, drawer().getScrollY());
        assertEquals(255, clockAlpha());

        pullUp();
        assertTrue(drawer().isExpanded());
        // Back closes an open drawer and is consumed, so the screen stays locked.
        assertTrue(lockView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(drawer().isExpanded());
        assertTrue(locked());
    }

    @Test
    public void drawerCleansMemory() throws Exception {
        // A cached background process for the clean tool to find; Robolectric's ActivityManager
        // shadow records the package it is asked to kill.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 4321, new String[]{"com.example.game"});
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(game));
        screenOff();
        screenOn();
        pullUp();

        tap(tool(0));
        // The kill is polled in real time for up to 3 s. The short sleep and advance(0) then let
        // the result reach the screen.
        for (int i = 0; i < 300 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        advance(0);
        frame();

        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.panel_clean_done)));
        // Three seconds later the done message gives way to the panel hint.
        advance(3000);
        frame();
        assertTrue(texts.contains(app.getString(R.string.panel_hint)));
    }

    private View popupButton(int id) {
        // Popups live in their own windows, so every view the window manager holds is searched;
        // the result is null when no window has the id.
        for (View w : windows()) {
            View b = w.findViewById(id);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** A tap, down and up, on the lock-mode tip's OK. */
    private void tapOk() {
        View ok = popupButton(R.id.btn_right);
        assertNotNull(ok);
        // Events at (1, 1) with zero times go straight to the button, and advance(0) runs its
        // click handling.
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        advance(0);
    }

    @Test
    public void lockModeTipTurnsLockModeOnWithOneTap() throws Exception {
        setPin();
        // Lock mode is turned off after setPin turned it on. Tool 1 then offers the tip popup, and
        // OK turns lock mode on without asking for the PIN.
        LockPreferences.getInstance(app).setLockModeAndReport(false, false);
        screenOff();
        screenOn();
        pullUp();

        tap(tool(1));
        tapOk();
        assertTrue(LockPreferences.getInstance(app).isLockMode());
        assertEquals(View.GONE, numLock().getVisibility());
    }

    @Test
    public void lockModeSwitchAsksForThePinToTurnOff() throws Exception {
        setPin();
        screenOff();
        screenOn();
        pullUp();

        // With lock mode on, tool 1 asks for the PIN instead of showing the tip. The right PIN
        // turns lock mode off while the screen stays locked.
        tap(tool(1));
        tapOk();
        assertNull(popupButton(R.id.btn_right));
        assertEquals(View.VISIBLE, numLock().getVisibility());
        assertTrue(LockPreferences.getInstance(app).isLockMode());

        enter(PIN);
        advance(200);
        frame();
        assertFalse(LockPreferences.getInstance(app).isLockMode());
        assertTrue(locked());
        assertEquals(View.GONE, numLock().getVisibility());

        doubleTap(unlockButton(0));
        assertFalse(locked());

        // After an unlock and a new lock, tool 1 turns lock mode back on directly, with no popup.
        screenOff();
        screenOn();
        pullUp();
        tap(tool(1));
        assertNull(popupButton(R.id.btn_right));
        assertTrue(LockPreferences.getInstance(app).isLockMode());
    }

    @Test
    public void cancelledLockModeChangeLeavesTheNextPinUnlockAnUnlock() throws Exception {
        setPin();
        // With this flag false, tool 1 goes straight to the PIN pad.
        LockPreferences.getInstance(app).setFirstSettingLockMode(false);
        screenOff();
        screenOn();
        pullUp();
        tap(tool(1));
        assertEquals(View.VISIBLE, numLock().getVisibility());
        // Key 10 with nothing typed hides the pad and drops the change. The next PIN entry must
        // still unlock, and lock mode stays on.
        tap(key(10));
        assertEquals(View.GONE, numLock().getVisibility());

        // The unlock button's first tap counts for one second of real time.
        Thread.sleep(1100);
        doubleTap(unlockButton(0));
        enter(PIN);
        advance(200);

        assertFalse(locked());
        assertTrue(LockPreferences.getInstance(app).isLockMode());
    }

    @Test
    public void backKeyDoesNotLeaveTheLockScreen() {
        screenOff();
        screenOn();

        // Both the down and the up of Back are consumed, and the screen stays locked.
        assertTrue(lockView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(lockView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));

        assertTrue(locked());
    }
}
