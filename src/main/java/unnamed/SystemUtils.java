/*
 * Device helpers used around the lock screen: finding what is on top, reading system properties,
 * waking and turning off the screen, opening links and short vibrations. Screen handling ties into
 * LockControl's lock state and scheduled screen-off: wakeScreenForLock cancels any pending
 * screen-off, then relockIfNeeded schedules a new one five seconds out. System properties come
 * from running getprop in a child process, and the version checks parse its first output line.
 * openUrl relies on AppEnvironment's resolve checks, which show a toast when nothing matches.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.velrotia.lock.LockApplication;
import com.velrotia.lock.control.LockControl;
import com.velrotia.lock.control.LockControl.LockState;
import com.velrotia.lock.control.receiver.ScreenOffAdminReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class SystemUtils {

    public static int                     pendingState               = 0;

    public static final String            TAG                        = "LockUtil";

    /**
     * Exact activity class names that isAlarmOrCallOnTop compares against the top activity's class
     * name.
     */
    public static final String[]          alarmActivityClasses       = {
            "com.sec.android.app.clockpackage.alarm.AlarmAlert", // samsung alarm
            "com.sec.android.app.clockpackage.alarm.AlarmSmartAlert", "com.android.deskclock.AlarmAlertFullScreen",
            "com.android.alarmclock.AlarmAlertFullScreen", "com.zdworks.android.zdclock.ui.alarm.AlarmActivity" };

    public static final String[]          voipActivityClasses        = { 
                                                                     "com.tencent.av.ui.AVActivity",
                                                                     "com.tencent.av.ui.VideoInviteFull" 
    };

    public static void logInfo(String info) {
    }

    /**
     * Examines only the single most recent task. It returns true when that task's top activity
     * class name exactly equals an entry of alarmActivityClasses or voipActivityClasses. A null or
     * empty task list, as when getRunningTasks was refused, gives false.
     */
    public static boolean isAlarmOrCallOnTop(Context context) {
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = SystemUtils.getRunningTasks(context, 1);
        if (runningTaskInfos == null || runningTaskInfos.size() == 0) {
            return false;
        }
        ActivityManager.RunningTaskInfo info = runningTaskInfos.get(0);
        if (info != null && info.topActivity != null) {
            logInfo("当前的TopActivity:" + info.topActivity.getClassName());
            String activityName = info.topActivity.getClassName();
            for (String name : alarmActivityClasses) {
                if (name.equals(activityName)) {
                    return true;
                }
            }
            for (String name : voipActivityClasses) {
                if (name.equals(activityName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null instead of throwing when the system refuses the request with SecurityException,
     * so callers must handle null.
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context, int maxTasks) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = null;
        try {
            taskInfos = am.getRunningTasks(maxTasks);
        } catch (SecurityException e) {
        }
        return taskInfos;
    }

    /**
     * By Java precedence, true when the version code or version name property is non-empty, or
     * when the fingerprint is non-empty and its lowercase form contains the marker string. Each
     * property read starts a separate getprop process.
     */
    public static boolean isMiui() {
        final String versionCode = getSystemProperty("ro.miui.ui.version.code");
        final String versionName = getSystemProperty("ro.miui.ui.version.name");
        final String fingerprint = getSystemProperty("ro.build.fingerprint");
        return !TextUtils.isEmpty(versionCode)
            || !TextUtils.isEmpty(versionName)
            || !TextUtils.isEmpty(fingerprint)
            && fingerprint.toLowerCase().contains("xiaomi");
    }

    /**
     * Returns the first line printed by getprop, or null when the command fails or prints nothing.
     * The child process is destroyed after the read in every case.
     */
    public static String getSystemProperty(String name) {
        String line = null;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (Exception e) {
            Log.e(TAG, "Exe getprop exception" + e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }

        return line;
    }

    /**
     * Skips the first character of the version name and parses the rest as an integer, so "V6"
     * becomes 6 and returns true while "V5" returns false. A remainder that is not an integer,
     * such as "V6.1" or the empty rest of "V", throws NumberFormatException and returns false.
     */
    public static boolean isMiuiVersionAbove5() {
        try {
            String miuver = getSystemProperty("ro.miui.ui.version.name");

            if (!TextUtils.isEmpty(miuver)) {
                miuver = miuver.substring(1);
                if (miuver != null && Integer.parseInt(miuver) > 5) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
        }

        return false;
    }

    /**
     * Same parsing as isMiuiVersionAbove5 with the threshold lowered by one, so "V5" returns true
     * and "V4" returns false.
     */
    public static boolean isMiuiVersionAbove4() {
        try {
            String miuver = getSystemProperty("ro.miui.ui.version.name");

            if (!TextUtils.isEmpty(miuver)) {
                miuver = miuver.substring(1);
                if (miuver != null && Integer.parseInt(miuver) > 4) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
        }

        return false;
    }

    /**
     * Same parsing, true only when the number after the first character is exactly 5.
     */
    public static boolean isMiuiVersionExactly5() {
        try {
            String miuver = getSystemProperty("ro.miui.ui.version.name");

            if (!TextUtils.isEmpty(miuver)) {
                miuver = miuver.substring(1);
                if (miuver != null && Integer.parseInt(miuver) == 5) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
        }

        return false;
    }

    /**
     * Acts only when the lighten-screen preference is on and LockControl reports LOCKED. With the
     * screen off, it forces the screen on with a wake lock that releases itself after 5000 ms.
     * With the screen on, it only restarts the screen-off timer and then notifies the lock
     * delegate.
     */
    public static void wakeScreenForLock(Context c) {
        if (LockPreferences.getInstance(c).isLightenScreenEnabled()
            && LockControl.getInstance().getLockState() == LockState.LOCKED) {
            PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                try {
                    // Cancelling before relockIfNeeded leaves at most the one newly
                    // scheduled screen-off pending.
                    LockControl.getInstance().cancelScheduledScreenOff();
                    @SuppressWarnings("deprecation")
                    PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
                    // Without reference counting, one release or the timeout frees the lock no
                    // matter how many acquire calls came before.
                    wakeLock.setReferenceCounted(false);
                    wakeLock.acquire(5000L);
                    logInfo(" wakelock time = 5000");
                    relockIfNeeded();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    LockControl.getInstance().cancelScheduledScreenOff();
                    logInfo(" wakelock time = 5000");
                    relockIfNeeded();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Runs after the try block, so the delegate is notified even when rescheduling
                // threw.
                LockControl.getInstance().dispatchToLockDelegate(3);
            }
        }
    }

    /**
     * Schedules a screen-off 5000 ms ahead only when the accurate-lighten preference is on and the
     * state is LOCKED. It reads preferences through the application context, so it needs no caller
     * context.
     */
    public static void relockIfNeeded() {
        if (LockPreferences.getInstance(LockApplication.getAppContext()).isAccurateLightenScreenEnabled()
            && LockControl.getInstance().getLockState() == LockState.LOCKED) {
            LockControl.getInstance().scheduleScreenOff(5000L);
        }
    }

    /**
     * Turns the screen off at once only when ScreenOffAdminReceiver is an active device admin.
     * Without that grant, or on any exception, nothing happens.
     */
    public static void lockScreenNow(Context context) {

        try {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(
                Context.DEVICE_POLICY_SERVICE);
            if (devicePolicyManager.isAdminActive(
                new ComponentName(context, ScreenOffAdminReceiver.class))) {
                logInfo("Going to sleep now.");
                devicePolicyManager.lockNow();
            } else {
                logInfo("Not an admin");
            }
        } catch (Exception ex) {
        }

    }

    public static void openUrl(String url, Context context) {
        try {
            final Uri uri = Uri.parse(url);
            // Prefers the platform browser's launch intent, rewritten into a VIEW intent for the
            // URL. When that package is absent, a generic VIEW intent lets the system choose the
            // handler.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.browser");
            if (intent != null) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(uri);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
            // NEW_TASK is required to start an activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Returns without starting anything when neither an activity nor a service matches.
            // Each failed check shows its own toast, so the user can see two messages.
            if (!AppEnvironment.canResolveActivity(context, intent, null)) {
                if (!AppEnvironment.canResolveService(context, intent, null)) {
                    return;
                }
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Looks up the system vibrator only when none is passed and returns the one used, so callers
     * can pass it back next time. The pattern waits 0 ms and then vibrates for 20 ms, and repeat
     * index -1 plays it once. Exceptions are swallowed.
     */
    public static Vibrator vibratePattern(Vibrator vibrator, Context context) {
        Vibrator activeVibrator = vibrator;
        try {
            if (vibrator == null) {
                activeVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }                          
            long[] pattern = { 0, 20 };   // 停止 开启

            activeVibrator.vibrate(pattern, -1); 
        } catch (Exception e) {
        }

        return activeVibrator;
    }
}
