package unnamed;

import android.os.Build;

public class AccessibilityUtils {

    /**
     * Notification listeners exist from API 18; from there on the lock screen takes notifications
     * from them rather than from the accessibility service.
     */
    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
