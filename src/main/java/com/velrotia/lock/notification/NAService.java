package com.velrotia.lock.notification;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;

import unnamed.NotificationUpdateHandler;
import unnamed.NotificationConfig;
import unnamed.NotificationInfo;
import unnamed.AppEnvironment;
import unnamed.NotificationCounter;

/**
 * 监听通知栏的消息。
 *
 */
public class NAService extends AccessibilityService {

	/**
	 * Messages sent from onAccessibilityEvent are handled here once the notification array has
	 * been updated.
	 */
	private Handler handler = new NotificationUpdateHandler(this);

	@Override
	public void onAccessibilityEvent(final AccessibilityEvent event) {
		if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
			// notification event
			log("onAccessibilityEvent  (String) event.getPackageName() = " + (String)event.getPackageName() );
			String pkgName               = (String) event.getPackageName();
			// The result is the slot in notifications for this package. -1 means the package is
			// not configured, and its events are ignored.
			int indexInNotificationList  = NotificationConfig.indexOf(pkgName);
			boolean isInConfig = indexInNotificationList != -1;
			// Toasts raise the same event with no Notification; they must not age the slots.
			if (isInConfig && event.getParcelableData() instanceof Notification) {
				Notification notification = (Notification) event.getParcelableData();

				// 处理新来的通知
				notificationPosted(notification, indexInNotificationList, pkgName);
				// This is sent only after notificationPosted returns, so the handler always sees
				// the updated array.
				handler.sendEmptyMessage(4001);
			}
			
		}
	}

	@Override
	protected void onServiceConnected() {
		log("onServiceConnected ");
		AppEnvironment.getInstance(getApplicationContext());
	}

	@Override
	public void onInterrupt() {
		log("onInterrupt ");
	}

	public static void log(String str) {
	}

	/**
	 * Static and shared by every caller, with one slot per configured package. rank is a
	 * recency rank: 0 is the package that posted most recently.
	 */
	private static NotificationInfo[] notifications;//存已收到的notification

	public static NotificationInfo[] getCurrentNotifications(){
        // An empty array is reported as null, so callers only need a null check.
        return notifications != null && notifications.length != 0 ? notifications : null;
	}

	public static void clearCurrentNotifications() {
		if (notifications != null && notifications.length != 0) {
			int len = NotificationConfig.count;
			for (int i = 0; i < len; i++) {
				notifications[i] = null;
			}
			notifications = null;
		}
    }

	/**
	 * Icon variant 1 marks a WeChat red packet; the lock screen then shows the red-packet background.
	 */
	public static int redPacketVariant(Notification notif, String pkgName) {
		return "com.tencent.mm".equals(pkgName) && NotificationCounter.countMessages(notif) == NotificationCounter.RED_PACKET_COUNT ? 1 : 0;
	}

	private void notificationPosted(Notification notif, int index, String pkgName) {
		try {
			if (notifications == null) {
				notifications = new NotificationInfo[NotificationConfig.count];
			}
			//这段代码更新了其它notifications的时间戳
			if(index < 0 || index > NotificationConfig.count) {
				return;
			}
			// Every existing entry ages by one before the posting package is reset to 0.
			for ( NotificationInfo n : notifications ) {
				if (n != null) {
					n.rank += 1;
				}
			}

			//这里更新mCurrentNotificaitons[index]
			log("notificationPosted mCurrentNotificaitons[index] == null " + (notifications[index] == null)  + "   index = " + index);
			if (notifications[index] == null) {
				//该应用的第一条通知
				notifications[index] = new NotificationInfo();
				notifications[index].packageName = pkgName;
				notifications[index].pendingIntent = notif.contentIntent;
				notifications[index].count = 1;
				notifications[index].rank = 0; //时间戳
				notifications[index].iconVariant = redPacketVariant(notif, pkgName);

			} else {
				
				// The rank before aging is kept to close the gap. For example, A0 B1 C2 with B
				// posting again ages to A1 B2 C3. B is reset to 0, and C3 drops to 2, giving A1 B0
				// C2, so the ranks stay 0..n-1.
				int oldRank = notifications[index].rank;
				
				notifications[index].pendingIntent = notif.contentIntent;
				notifications[index].count += 1;
				notifications[index].rank = 0;
				notifications[index].iconVariant = redPacketVariant(notif, pkgName);

				//将之前来的大时间戳都减1
				for ( NotificationInfo n : notifications ) {
					if (n != null) {
						if(n.rank >= oldRank){
							n.rank -= 1;
						}
					}
				}
			}
			
		} catch(Exception e) {
			// Exceptions are swallowed so they never propagate out of onAccessibilityEvent.
			e.printStackTrace();
		}
	}


}
