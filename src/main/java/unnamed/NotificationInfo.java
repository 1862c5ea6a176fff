package unnamed;

import android.app.PendingIntent;

/**
 * One configured app's notifications, as the lock screen shows them. requestCode is the recency
 * rank (0 = newest) and picks the lock screen slot; message is the package name, id the count,
 * pendingIntent the latest content intent, iconResId the icon variant (1 = WeChat red packet).
 */
public class NotificationInfo {

    public int requestCode;

    public String message;

    public int id;

    public PendingIntent pendingIntent;

    public int iconResId;

    public NotificationInfo() {
    }
}
