/*
 * Collects device, storage and network facts into static fields and offers helpers for time,
 * intent resolution and process cleanup. The private constructor is the only code here that fills
 * the static fields, and getInstance runs it once. Until the first getInstance call, the paths
 * stay null and the numbers keep their defaults. Apart from getInstance, the helpers read nothing
 * from that shared state and can be called on their own. canResolveActivity and canResolveService
 * show a toast on failure, so they have a visible side effect besides their result.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.velrotia.lock.R;

import java.util.List;
import java.util.TimeZone;

/**
 * 应用程序上下文环境(非UI)
 */
public class AppEnvironment {

    /**
     * Created lazily by getInstance and guarded by that method's lock.
     */
    private static AppEnvironment  instance = null;

    public static int              sdkVersion;

    /**
     * Display scale factor, captured once in the constructor through getDensity.
     */
    public static float            density;

    /**
     * Shorter side of the screen in pixels at construction time, so the value is the same in
     * portrait and landscape.
     */
    public static int              screenMinPixels;

    public static boolean          networkConnected       = false;

    public static int              pendingCount           = 0;

    /**
     * Set in the constructor from AccessibilityUtils.isSdkSupported.
     */
    public static boolean          isSpecialDevice        = false;

    /**
     * True while this app's notification listener is enabled: the lock screen then reads NLService's
     * slots instead of NAService's.
     */
    public static boolean          notificationListenerEnabled = false;

    /**
     * Absolute path of the app's internal files directory, or a fixed fallback path when
     * getFilesDir throws; rawDir is derived from it.
     */
    public static String           filesDir               = null;

    public static String           rawDir                 = null;

    public static String           lockPicDir             = null;

    public static String           userPicDir             = null;

    public static String           favPicDir              = null;

    public static String           dailyPicDir            = null;

    public static String           adPicDir               = null;

    public static String           appRecommendDir        = null;

    public static String           sharePicDir            = null;

    public static String           sharePicFileName       = null;

    public static String           crashDir               = null;

    public static String           crashFileName          = null;

    public static String           adJsonFileName         = null;

    public static String           picJsonFileName        = null;

    /**
     * The Context is used only on the first call; later calls return the existing instance and
     * ignore their argument. synchronized keeps two threads from both constructing and overwriting
     * the static fields.
     */
    public static synchronized AppEnvironment getInstance(final Context context) {
        if (instance == null) {
            instance = new AppEnvironment(context);
        }
        return instance;
    }

    public static void logMessage(String tag, String message) {
    }

    private AppEnvironment(final Context context) {
        screenMinPixels = getScreenMinPixels(context);
        density = getDensity(context);
        // Both branches assign a non-null string, so filesDir and rawDir, which is built from it,
        // are never null after construction.
        try {
            AppEnvironment.filesDir = context.getFilesDir().getAbsolutePath();
        } catch (Exception e) {
            AppEnvironment.filesDir = "/data/data/com.velrotia.lock/files/"; // default files dir.
        }
        AppEnvironment.rawDir = AppEnvironment.filesDir + "/.raw/";

        // All picture, share and crash directories hang off the external storage root returned
        // here. Only the path strings are built; no directory is created in this constructor.
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        AppEnvironment.lockPicDir = sdcard + "/medusalock/lockpic/";
        AppEnvironment.userPicDir = sdcard + "/medusalock/userpic/";
        AppEnvironment.favPicDir = sdcard + "/medusalock/favpic/";
        AppEnvironment.dailyPicDir = sdcard + "/medusalock/dailypic/";
        AppEnvironment.adPicDir = sdcard + "/medusalock/adpic/";
        AppEnvironment.appRecommendDir = sdcard + "/medusalock/apprecommend/";
        AppEnvironment.sharePicDir = sdcard + "/medusalock/sharepic/";
        // These are bare names with no directory part; because sharePicDir ends in a slash,
        // sharePicDir + sharePicFileName forms the full path directly.
        AppEnvironment.sharePicFileName = "share_pic.jpg";
        AppEnvironment.crashDir = sdcard + "/medusalock/crash/";
        AppEnvironment.crashFileName = "crash.txt";
        AppEnvironment.adJsonFileName = "ad.json";
        AppEnvironment.picJsonFileName = "pic.json";

        // Filled through getSdkVersion, so a parse failure there leaves sdkVersion at 1.
        AppEnvironment.sdkVersion = getSdkVersion();
        AppEnvironment.isSpecialDevice = AccessibilityUtils.isSdkSupported();
        // Taken once here from PermissionChecker, reflecting the listener state when getInstance
        // first ran.
        AppEnvironment.notificationListenerEnabled = PermissionChecker.isNotificationListenerEnabled(context);

    }

    /**
     * Falls back to 1 when SystemPropertiesUtils.getSdkVersion throws NumberFormatException; any
     * other exception propagates to the caller.
     */
    public static int getSdkVersion() {
        int sdkVersion = 1;
        try {
            sdkVersion = SystemPropertiesUtils.getSdkVersion();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return sdkVersion;
    }

    /**
     * Returns the smaller of height and width, e.g. 1080 for a 1080x1920 display; when the sides
     * are equal it returns height.
     */
    public static int getScreenMinPixels(final Context context) {
        final int height = context.getResources().getDisplayMetrics().heightPixels;
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        return height <= width ? height : width;
    }

    /**
     * Scans every network reported by getAllNetworkInfo, not just the active one, and returns true
     * on the first in the CONNECTED state. A null context, a missing ConnectivityManager, a null
     * array or any exception during the scan all give false.
     */
    public static boolean isNetworkConnected(final Context context) {
        if (context == null) {
            return false;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        try {
            final NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
            if (networkInfoArray != null) {
                for (int i = 0; i < networkInfoArray.length; i++) {
                    if (networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (final Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Looks only at the active network: true needs it to be both CONNECTED and of TYPE_WIFI, so a
     * connected mobile network or no active network gives false. Unlike isNetworkConnected,
     * context must be non-null here.
     */
    public static boolean isWifiConnected(final Context context) {
        boolean isConnected = false;
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            isConnected = false;
        } else {
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                isConnected = false;
            } else {
                if (NetworkInfo.State.CONNECTED.equals(networkInfo.getState())
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    isConnected = true;
                }
            }
        }
        return isConnected;
    }

    public static float getDensity(final Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Always puts the portrait-oriented width first. In landscape the metrics are swapped, so a
     * 1920x1080 landscape reading is reported as "1080x1920", the same string as in portrait.
     */
    public static String getScreenResolution(final Context context) {
        final Configuration config = context.getResources().getConfiguration();
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Integer.toString(metrics.heightPixels) + "x" + Integer.toString(metrics.widthPixels);
        } else {
            return Integer.toString(metrics.widthPixels) + "x" + Integer.toString(metrics.heightPixels);
        }
    }

    /**
     * JELLY_BEAN_MR1 is API level 17. Because this goes through getSdkVersion, its fallback value
     * of 1 makes the result false.
     */
    public static boolean isApi17OrLater() {
        return getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Shifts millis into local time with the zone's raw offset, floors to a whole day, steps one
     * day forward and shifts back. With offset +8h (28,800,000 ms) and millis 0, (0 + 28,800,000)
     * / 86,400,000 gives day 0. The result is then 86,400,000 − 28,800,000 = 57,600,000, which is
     * local midnight. getRawOffset excludes daylight-saving shifts, so the result follows standard
     * time.
     */
    public static long nextMidnightMillis(final long millis) {
        final long tzOffset = TimeZone.getDefault().getRawOffset();
        final long day = (millis + tzOffset) / DateUtils.DAY_IN_MILLIS;
        return DateUtils.DAY_IN_MILLIS * (day + 1) - tzOffset;
    }

    /**
     * 判断当前时间是否接近于凌晨.
     */
    public static boolean isNearMidnight() {
        // True within the last four hours before the next local midnight, i.e. from 20:00 up to
        // midnight by standard time.
        return nextMidnightMillis(System.currentTimeMillis()) > System.currentTimeMillis()
            && nextMidnightMillis(System.currentTimeMillis()) - System.currentTimeMillis() < DateUtils.HOUR_IN_MILLIS
                * 4;
    }

    /**
     * Returns whether at least one activity matches the intent. On no match it shows a short
     * toast, using prompt when non-empty and the default string resource otherwise. The toast is
     * built on the application context, so c need not be an activity.
     */
    public static boolean canResolveActivity(Context c, Intent intent, String prompt) {
        PackageManager pm = c.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list == null || list.size() == 0) {
            if (TextUtils.isEmpty(prompt)) {
                Toast.makeText(c.getApplicationContext(), R.string.msg_no_relative_activity, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(c.getApplicationContext(), prompt, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Same check as canResolveActivity, but against services and with its own default message
     * resource.
     */
    public static boolean canResolveService(Context c, Intent intent, String prompt) {
        PackageManager pm = c.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentServices(intent, 0);
        if (list == null || list.size() == 0) {
            if (TextUtils.isEmpty(prompt)) {
                Toast.makeText(c.getApplicationContext(), R.string.msg_no_relative_service, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(c.getApplicationContext(), prompt, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Picks each running process whose name PackageFilter classes as neither system nor chat and
     * whose importance is below visible. For such a process it asks ActivityManager to kill the
     * background processes of every package listed in it. Any exception, such as a
     * SecurityException for a missing permission, ends the loop silently and skips the remaining
     * processes.
     */
    public static void killBackgroundApps(Context context) {
        try {
            final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                .getRunningAppProcesses();
            if (procInfos != null) {
                for (int i = 0; i < procInfos.size(); i++) {
                    final ActivityManager.RunningAppProcessInfo appProcess = procInfos.get(i);
                    if (!PackageFilter.getInstance().isSystemPackage(appProcess.processName)
                        && !PackageFilter.getInstance().isChatPackage(appProcess.processName)) {
                        // Larger importance values mean less important processes, so foreground
                        // and visible ones are left alone.
                        if (appProcess.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                            final String[] pkgList = appProcess.pkgList;
                            for (int j = 0; j < pkgList.length; j++) {
                                activityManager.killBackgroundProcesses(pkgList[j]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
