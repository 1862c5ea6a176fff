/*
 * Handler that refreshes the cached notification-listener flag, then lets the lock screen pick up
 * new notifications, either by waking the screen or by telling the lock delegate.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.control.LockControl;

/**
 * 4001 from NAService or NLService: the notification slots have changed, so the lock screen reloads
 * them, waking the screen for them when that is enabled.
 */
public class NotificationUpdateHandler extends Handler {

    private final Context context;

    /**
     * No looper is given, so it uses the constructing thread's looper, which must exist.
     */
    public NotificationUpdateHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 4001:
                // Re-read from the system on every message, even when notifications are hidden.
                AppEnvironment.notificationListenerEnabled = PermissionChecker.isNotificationListenerEnabled(context);
                LockPreferences settings = LockPreferences.getInstance(context);
                if (settings.isShowNotification()) {
                    // Waking the screen takes the place of dispatching code 3; the two paths never
                    // both run.
                    if (settings.isLightenScreenEnabled()) {
                        SystemUtils.wakeScreenForLock(context);
                    } else {
                        LockControl.getInstance().dispatchToLockDelegate(3);
                    }
                }
                break;
        }
    }
}
