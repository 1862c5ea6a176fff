/*
 * Static checks for whether the system has granted this app device admin, overlay, notification
 * listener and two accessibility services. Each reads system state on every call and turns any
 * exception into false, so callers such as PermissionPollThread can poll them repeatedly.
 * isNotificationOrNaEnabled combines two of them.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.velrotia.lock.control.receiver.ScreenOffAdminReceiver;

import java.lang.reflect.Method;

public class PermissionChecker {

    /**
     * True only when the ScreenOffAdminReceiver component is an active device admin; any exception
     * gives false.
     */
    public static boolean isDeviceAdminActive(Context context) {
        boolean result = false;
        try {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName componentName = new ComponentName(context, ScreenOffAdminReceiver.class);
            result = devicePolicyManager.isAdminActive(componentName);
        } catch (Exception e) {
            //do nothing
        }
        return result;
    }

    public static boolean hasOverlayPermission(Context context) {
        boolean result = false;
        // From KitKat on, the check goes through app ops; older versions fall back to a flag bit
        // in the application info.
        if (AppEnvironment.sdkVersion >= Build.VERSION_CODES.KITKAT) {
            try {
                String pkg = context.getPackageName();
                AppOpsManager manager = (AppOpsManager) context.getSystemService("appops");
                Class clazz = manager.getClass();
                // checkOp is looked up by reflection with an (int, int, String) signature. If the
                // lookup or the invoke fails, the exception is printed and the result stays false.
                Method checkOpMethod = clazz.getMethod("checkOp", int.class, int.class, String.class);
                int OP_SYSTEM_ALERT_WINDOW = 24;
                // Binder.getCallingUid() is the uid of the current binder caller, and outside an
                // incoming call it is this process's own uid.
                int mode = (Integer) checkOpMethod.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), pkg);
                // Only MODE_ALLOWED counts; any other mode gives false.
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = (context.getApplicationInfo().flags & 0x8000000) != 0;
        }
        return result;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        boolean result = false;
        try {
            String pkgName = context.getPackageName();
            logDebug("--------------------      pkgName = " + pkgName);
            // The setting holds flattened component names joined by colons. A null or empty value
            // skips the loop and returns false.
            final String flat = Settings.Secure.getString(context.getContentResolver(),
                    "enabled_notification_listeners");
            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(":");
                for (int i = 0; i < names.length; i++) {
                    final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    if (cn != null) {
                        // Matching is by package only, so any listener component of this app
                        // counts. For "other.pkg/other.pkg.L:my.pkg/my.pkg.S" checked from my.pkg,
                        // the second entry returns true.
                        if (TextUtils.equals(pkgName, cn.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isNaServiceEnabled(Context context) {
        try {
            // Each entry is compared with equalsIgnoreCase, so case differences still match, but
            // the entry must name this exact service class.
            String serviceName = "com.velrotia.lock/com.velrotia.lock.notification.NAService";
            logDebug("--------------------      serviceName = " + serviceName);
            final TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
            final String settingValue = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                colonSplitter.setString(settingValue);
                // Check all enabled services
                while (colonSplitter.hasNext()) {
                    final String componentNameString = colonSplitter.next();
                    logDebug("-------------- > accessabilityService :: " + componentNameString);
                    if (componentNameString.equalsIgnoreCase(serviceName)) {
                        logDebug("We ve found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            } else {
                // A null setting means no accessibility services are recorded, so the answer is
                // false without splitting.
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isNotificationOrNaEnabled(Context context) {
        // Short-circuits, so the accessibility setting is read only when no notification listener
        // of this package is enabled.
        return isNotificationListenerEnabled(context) || isNaServiceEnabled(context);
    }

    /**
     * Runs the same scan as isNaServiceEnabled over the enabled accessibility services, but for a
     * different service component string.
     */
    public static boolean isWxAccessibilityEnabled(Context context) {
        try {
            String serviceName = "com.velrotia.lock/com.velrotia.lock.accessibility.WXAccessibilityService";
            logDebug("--------------------      serviceName = " + serviceName);
            final TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
            final String settingValue = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                colonSplitter.setString(settingValue);
                // Check all enabled services
                while (colonSplitter.hasNext()) {
                    final String componentNameString = colonSplitter.next();
                    logDebug("-------------- > accessabilityService :: " + componentNameString);
                    if (componentNameString.equalsIgnoreCase(serviceName)) {
                        logDebug("We ve found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empty body, so every logDebug call builds its string and outputs nothing.
     */
    private static void logDebug(String log) {
    }

}
