/*
 * Sends accessibility notification events for chosen package names into NAService. It then reads
 * back the static slot array from getCurrentNotifications, indexed by
 * NotificationConfig.indexOf(package). The lock screen is locked before the service is created.
 * Each event is followed by idling the main looper, so work the service posted there is finished
 * before the asserts. Rank 0 marks the package that posted most recently. In the first test, the
 * order mm, mobileqq, mm leaves mm at rank 0 with count 2, and mobileqq at rank 1 with count 1.
 */
package com.velrotia.lock.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.velrotia.lock.control.CoreState;
import com.velrotia.lock.control.LockControl;
import com.velrotia.lock.ui.LockInfoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NotificationConfig;
import unnamed.NotificationInfo;

/** Accessibility path: notification events fill the slots the lock screen shows. */
@RunWith(RobolectricTestRunner.class)
public class NAServiceTest {

    private Application app;
    private NAService service;

    @Before
    public void setUp() throws Exception {
        // The slots are static, so state from earlier tests is reset before the service is built.
        CoreState.reset();
        app = RuntimeEnvironment.getApplication();
        LockControl.getInstance().lock();
        service = Robolectric.buildService(NAService.class).create().get();
    }

    private void event(String pkg, Notification notification) {
        // Only the package name and the parcelable data are set; the data is the Notification the
        // service reads.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setParcelableData(notification);
        service.onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification message(String title, String text) {
        // FLAG_IMMUTABLE is required to create a PendingIntent on recent API levels. This content
        // intent is what the slot's pendingIntent must not be null for.
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(app).setContentTitle(title).setContentText(text)
                .setContentIntent(open).build();
    }

    private NotificationInfo slot(String pkg) {
        // Fails with a NullPointerException if no tracked package has posted yet, because the
        // array is then null.
        return NAService.getCurrentNotifications()[NotificationConfig.indexOf(pkg)];
    }

    @Test
    public void eventsFillSlotsWithCountsAndRecency() {
        Notification wx = message("Alice", "hi");
        event("com.tencent.mm", wx);
        event("com.tencent.mobileqq", message("Bob", "yo"));
        event("com.tencent.mm", message("Alice", "again"));

        NotificationInfo mm = slot("com.tencent.mm");
        assertEquals("com.tencent.mm", mm.packageName);
        assertEquals(2, mm.count);
        assertEquals(0, mm.rank);
        assertNotNull(mm.pendingIntent);
        assertEquals(0, mm.iconVariant);
        assertEquals(1, slot("com.tencent.mobileqq").rank);
        assertEquals(1, slot("com.tencent.mobileqq").count);
    }

    @Test
    public void redPacketMarksSlotAndLockScreen() {
        // The same marker yields variant 1 for the first package and 0 for the second. The two
        // cases differ both in package and in whether the text starts with the marker.
        event("com.tencent.mm", message("Alice", "[微信红包]恭喜发财，大吉大利"));
        event("com.tencent.mobileqq", message("Bob", "看 [微信红包]"));

        assertEquals(1, slot("com.tencent.mm").iconVariant);
        assertEquals(0, slot("com.tencent.mobileqq").iconVariant);
        // A marked message also raises the lock screen's static flag.
        assertTrue(LockInfoView.hasNotification);
    }

    @Test
    public void toastEventKeepsTheRow() {
        event("com.tencent.mm", message("Alice", "hi"));
        // An event with no Notification leaves the existing row unchanged: count 1, rank 0.
        event("com.tencent.mm", null);

        assertEquals(0, slot("com.tencent.mm").rank);
        assertEquals(1, slot("com.tencent.mm").count);
    }

    @Test
    public void otherPackagesAndClearLeaveNoSlots() {
        event("com.example.other", message("x", "y"));
        // A package with no slot leaves the array null, and clearing after a tracked event sets it
        // back to null.
        assertNull(NAService.getCurrentNotifications());

        event("com.tencent.mm", message("Alice", "hi"));
        NAService.clearCurrentNotifications();
        assertNull(NAService.getCurrentNotifications());
    }
}
