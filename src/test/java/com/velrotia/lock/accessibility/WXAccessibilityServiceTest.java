/*
 * Runs WXAccessibilityService on the two event kinds it reacts to. A notification-state event
 * carries a WeChat Notification, and window-state events come with a faked active-window node
 * tree. Helpers build node trees from text and clickability, post notifications under WeChat's
 * package name, and read clicks back from the node shadows. LockPreferences settings decide when
 * grabbing is allowed. The amount read from the final window is added to the stored running total.
 */
package com.velrotia.lock.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.velrotia.lock.settings.SettingsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LockPreferences;

/** The red packet service as the system runs it on WeChat's events. */
@RunWith(RobolectricTestRunner.class)
public class WXAccessibilityServiceTest {

    private Application app;
    private WXAccessibilityService service;
    private LockPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = SettingsTestSupport.reset();
        // Creates the service; events are then handed to it by direct calls, not routed by the
        // system.
        service = Robolectric.setupService(WXAccessibilityService.class);
        prefs = LockPreferences.getInstance(app);
    }

    private void postNotification(String text) {
        // The content intent is what the service must fire; its custom action lets the test
        // recognise the started activity afterwards.
        Notification n = new Notification.Builder(app)
                .setContentTitle("Alice")
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(app, 0, new Intent("wechat.open.chat"),
                        PendingIntent.FLAG_IMMUTABLE))
                .build();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        // The package name marks the event as WeChat's; the message text lives only inside the
        // Notification set as parcelable data.
        event.setPackageName("com.tencent.mm");
        event.setParcelableData(n);
        service.onAccessibilityEvent(event);
        SettingsTestSupport.idle(0);
    }

    private static AccessibilityNodeInfo node(String text, boolean clickable, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setClickable(clickable);
        for (AccessibilityNodeInfo child : children) {
            // The shadow links each child to the parent in the order given, so a walk of the tree
            // sees them in that order.
            shadowOf(node).addChild(child);
        }
        return node;
    }

    /** WeChat shows a window with this content. */
    private void window(AccessibilityNodeInfo root) {
        // The window event carries no content, so the tree must be set as the active window's root
        // before the event is sent.
        shadowOf(service).setRootInActiveWindow(root);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
    }

    private static boolean clicked(AccessibilityNodeInfo node) {
        // A node counts as clicked only if ACTION_CLICK was performed on that node itself; a click
        // on its parent or child does not count.
        return shadowOf(node).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK);
    }

    @Test
    public void grabsThePacketFromAWeChatNotificationAndCountsItsAmount() throws Exception {
        // Grabbing is allowed at any time, and the total starts at 1.5 so the later sum can be
        // checked: 1.5 + 0.88 = 2.38.
        prefs.setAutoGetRedPacketAllTheTime(true);
        prefs.setTotalRedPacketStatistics(1.5f);
        postNotification("[微信红包]恭喜发财，大吉大利");
        assertEquals("wechat.open.chat", shadowOf(app).getNextStartedActivity().getAction());

        // Two identical packet bubbles: the clickable node is the bubble around the text, and only
        // the later bubble in tree order may be clicked.
        AccessibilityNodeInfo oldPacket = node(null, true, node("领取红包", false));
        AccessibilityNodeInfo newPacket = node(null, true, node("领取红包", false));
        window(node(null, false, oldPacket, newPacket));
        assertTrue(clicked(newPacket));
        assertTrue(!clicked(oldPacket));

        // The open button is matched by its own text and is itself clickable.
        AccessibilityNodeInfo open = node("拆红包", true);
        window(node(null, false, node("Alice的红包", false), open));
        assertTrue(clicked(open));

        // Only the first amount counts: 0.88 is added, while Bob's 0.20 further down is not, as
        // the expected 2.38 shows.
        window(node(null, false, node("Alice的红包", false), node("0.88", false), node("元", false),
                node("Bob", false), node("0.20", false)));
        assertEquals(2.38f, prefs.getTotalRedPacketStatistics(), 0.001f);
    }

    @Test
    public void noGrabWhenOffOrOnlyWhileLockedOnAnOpenPhoneOrForAnotherMessage() {
        // A message without the packet marker starts nothing.
        postNotification("Alice: hello");
        assertNull(shadowOf(app).getNextStartedActivity());

        // the default: only while locked, and the lock screen is not up
        postNotification("[微信红包]恭喜发财，大吉大利");
        assertNull(shadowOf(app).getNextStartedActivity());

        // All-the-time is on but the main switch is off, and still nothing starts, so both
        // settings are checked.
        prefs.setAutoGetRedPacketAllTheTime(true);
        prefs.setAutoGetRedPacket(false);
        postNotification("[微信红包]恭喜发财，大吉大利");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
