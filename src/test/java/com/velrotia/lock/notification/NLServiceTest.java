/*
 * Posts and removes StatusBarNotification objects on NLService, then reads the static slot array
 * from getNotifications, indexed by NotificationConfig.indexOf(package). setUp lists this
 * service's component in the enabled_notification_listeners secure setting. The first test checks
 * that AppEnvironment.notificationListenerEnabled is true afterwards. Posts idle the main looper
 * before the asserts. Rank 0 is the package that posted most recently. After mm, mobileqq,
 * mobileqq, and then an untracked package, mobileqq has rank 0 and mm has rank 1, so the untracked
 * post shifts neither.
 */
package com.velrotia.lock.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.velrotia.lock.control.CoreState;
import com.velrotia.lock.control.LockControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppEnvironment;
import unnamed.NotificationConfig;
import unnamed.NotificationInfo;

/** Listener path: posted and removed notifications keep the lock screen's slots. */
@RunWith(RobolectricTestRunner.class)
public class NLServiceTest {

    private Application app;
    private NLService service;

    @Before
    public void setUp() throws Exception {
        CoreState.reset();
        app = RuntimeEnvironment.getApplication();
        // The value is package/class, the same form the system uses for enabled listeners.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.velrotia.lock/com.velrotia.lock.notification.NLService");
        LockControl.getInstance().lock();
        service = Robolectric.buildService(NLService.class).create().get();
    }

    private StatusBarNotification sbn(String pkg, String title, String text) {
        Notification n = new Notification.Builder(app).setContentTitle(title).setContentText(text).build();
        // Arguments in order: package and op package, id 1, no tag, this process's uid, initial
        // pid 0, the notification, this user, no override group key, and the post time.
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    private void posted(StatusBarNotification sbn) {
        service.onNotificationPosted(sbn);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationInfo slot(String pkg) {
        return NLService.getNotifications()[NotificationConfig.indexOf(pkg)];
    }

    @Test
    public void postedNotificationsFillSlotsForTheLockScreen() {
        // A single post sets the count to 5, the second number in its summary text. The mobileqq
        // posts below are counted one per post instead.
        posted(sbn("com.tencent.mm", "微信", "2个联系人发来5条消息"));
        posted(sbn("com.tencent.mobileqq", "Bob", "yo"));
        posted(sbn("com.tencent.mobileqq", "Bob", "again"));
        posted(sbn("com.example.other", "x", "y"));

        assertTrue(AppEnvironment.notificationListenerEnabled);
        assertEquals(5, slot("com.tencent.mm").count);
        assertEquals(1, slot("com.tencent.mm").rank);
        assertEquals(2, slot("com.tencent.mobileqq").count);
        assertEquals(0, slot("com.tencent.mobileqq").rank);
        assertEquals("com.tencent.mobileqq", slot("com.tencent.mobileqq").packageName);
    }

    @Test
    public void redPacketMarksSlot() {
        posted(sbn("com.tencent.mm", "Alice", "[微信红包]恭喜发财，大吉大利"));
        posted(sbn("com.tencent.mobileqq", "Bob", "看 [微信红包]"));
        assertEquals(1, slot("com.tencent.mm").iconVariant);
        assertEquals(0, slot("com.tencent.mobileqq").iconVariant);
    }

    @Test
    public void removalFreesSlotWithoutLeavingAGap() {
        posted(sbn("com.tencent.mm", "Alice", "hi"));
        posted(sbn("com.tencent.mobileqq", "Bob", "yo"));

        // The removal builds a fresh notification with the same package and id. No looper idle
        // follows, so the asserts show the slot changes made within the call itself.
        service.onNotificationRemoved(sbn("com.tencent.mobileqq", "Bob", "yo"));

        assertNull(slot("com.tencent.mobileqq"));
        // Ranks are packed after a removal: mm moves up from 1 to 0.
        assertEquals(0, slot("com.tencent.mm").rank);
    }
}
