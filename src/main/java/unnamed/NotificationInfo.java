/*
 * Plain mutable holder: every field is public and the empty constructor leaves them at Java
 * defaults, so rank starts at 0 and pendingIntent at null.
 */
package unnamed;

import android.app.PendingIntent;

/**
 * One configured app's notifications, as the lock screen shows them. rank is the recency rank
 * (0 = newest) and picks the lock screen slot; pendingIntent is the latest content intent and
 * iconVariant 1 the WeChat red packet.
 */
public class NotificationInfo {

    public int rank;

    public String packageName;

    public int count;

    public PendingIntent pendingIntent;

    public int iconVariant;

    public NotificationInfo() {
    }
}
