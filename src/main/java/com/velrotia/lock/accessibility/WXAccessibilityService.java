package com.velrotia.lock.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.PendingIntent;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.velrotia.lock.control.LockControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.LockPreferences;
import unnamed.NotificationCounter;
import unnamed.SoundPlayer;

/**
 * 自动抢微信红包。
 * A WeChat red-packet notification opens the chat (after a random delay when that option is on);
 * the chat's newest packet is tapped, then its open button, and the amount on the detail page is
 * added to the statistics total. res/xml/wx_accessibility_config limits the events to WeChat.
 */
public class WXAccessibilityService extends AccessibilityService {

	private static final String TEXT_GET_PACKET = "领取红包";
	private static final String TEXT_OPEN_PACKET = "拆红包";
	private static final String TEXT_YUAN = "元";

	// What the next WeChat window is searched for.
	private static final int STATE_IDLE = 0;
	private static final int STATE_CHAT = 1;
	private static final int STATE_PACKET = 2;
	private static final int STATE_DETAIL = 3;

	private int state = STATE_IDLE;

	private Handler handler = new Handler();
	private Random random = new Random();

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
			if (event.getParcelableData() instanceof Notification) {
				Notification notification = (Notification) event.getParcelableData();
				if (NotificationCounter.countMessages(notification) == NotificationCounter.RED_PACKET_COUNT
						&& shouldGrab()) {
					log("red packet notification");
					SoundPlayer.getInstance(getApplicationContext()).playSound();
					long delay = LockPreferences.getInstance(getApplicationContext()).isAutoGetRedPacketDelayRandom()
							? random.nextInt(3000) : 0;
					handler.postDelayed(new OpenNotificationTask(notification.contentIntent), delay);
				}
			}
		} else if (state != STATE_IDLE) {
			AccessibilityNodeInfo root = getRootInActiveWindow();
			if (root != null) {
				onWindowChanged(root);
			}
		}
	}

	/**
	 * Auto-grab must be on, and either all the time, or only while the lock screen is up.
	 */
	private boolean shouldGrab() {
		LockPreferences prefs = LockPreferences.getInstance(getApplicationContext());
		if (!prefs.isAutoGetRedPacket()) {
			return false;
		}
		return prefs.isAutoGetRedPacketAllTheTime()
				|| (prefs.isAutoGetRedPacketOnlyLock() && LockControl.getInstance().isLocked());
	}

	private void onWindowChanged(AccessibilityNodeInfo root) {
		if (state == STATE_CHAT) {
			// The newest packet is the lowest in the chat.
			AccessibilityNodeInfo packet = findLastByText(root, TEXT_GET_PACKET, null);
			if (packet != null && click(packet)) {
				state = STATE_PACKET;
			}
		} else if (state == STATE_PACKET) {
			AccessibilityNodeInfo open = findLastByText(root, TEXT_OPEN_PACKET, null);
			if (open != null && click(open)) {
				state = STATE_DETAIL;
			}
		} else if (state == STATE_DETAIL) {
			// The detail page shows the amount, e.g. "0.88", beside "元"; in a group packet the
			// other members' amounts follow below it.
			if (findFirstByText(root, TEXT_YUAN, null) != null) {
				AccessibilityNodeInfo amount = findFirstByText(root, null, "\\d+\\.\\d{1,2}");
				if (amount != null) {
					LockPreferences prefs = LockPreferences.getInstance(getApplicationContext());
					prefs.setTotalRedPacketStatistics(prefs.getTotalRedPacketStatistics()
							+ Float.parseFloat(amount.getText().toString()));
					log("red packet amount " + amount.getText());
				}
				state = STATE_IDLE;
			}
		}
	}

	/**
	 * The last node, in tree order, whose text equals text or, with text null, matches regex.
	 */
	private static AccessibilityNodeInfo findLastByText(AccessibilityNodeInfo root, String text, String regex) {
		List<AccessibilityNodeInfo> found = new ArrayList<AccessibilityNodeInfo>();
		collectByText(root, text, regex, found);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	private static AccessibilityNodeInfo findFirstByText(AccessibilityNodeInfo root, String text, String regex) {
		List<AccessibilityNodeInfo> found = new ArrayList<AccessibilityNodeInfo>();
		collectByText(root, text, regex, found);
		return found.isEmpty() ? null : found.get(0);
	}

	private static void collectByText(AccessibilityNodeInfo node, String text, String regex,
			List<AccessibilityNodeInfo> found) {
		CharSequence nodeText = node.getText();
		if (nodeText != null && (text != null ? text.equals(nodeText.toString())
				: nodeText.toString().matches(regex))) {
			found.add(node);
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			AccessibilityNodeInfo child = node.getChild(i);
			if (child != null) {
				collectByText(child, text, regex, found);
			}
		}
	}

	/**
	 * WeChat's texts are not clickable themselves; the nearest clickable ancestor takes the tap.
	 */
	private static boolean click(AccessibilityNodeInfo node) {
		while (node != null && !node.isClickable()) {
			node = node.getParent();
		}
		return node != null && node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
	}

	@Override
	public void onInterrupt() {
		log("onInterrupt ");
	}

	public static void log(String str) {
	}

	private class OpenNotificationTask implements Runnable {
		private final PendingIntent contentIntent;

		OpenNotificationTask(PendingIntent contentIntent) {
			this.contentIntent = contentIntent;
		}

		@Override
		public void run() {
			try {
				contentIntent.send();
				state = STATE_CHAT;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
