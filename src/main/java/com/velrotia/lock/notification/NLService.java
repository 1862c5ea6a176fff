package com.velrotia.lock.notification;

import android.app.Notification;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import unnamed.AppEnvironment;
import unnamed.NotificationConfig;
import unnamed.NotificationCounter;
import unnamed.NotificationInfo;
import unnamed.NotificationUpdateHandler;

/**
 * 通知监听服务 (API 18+). Fills the same kind of slots as NAService, one per configured package,
 * and keeps them in step with the status bar: a removed notification frees its slot.
 */
public class NLService extends NotificationListenerService {

	private Handler handler = new NotificationUpdateHandler(this);

	/**
	 * One slot per configured package; rank is the recency rank, 0 = newest.
	 */
	private static NotificationInfo[] notifications;

	public static NotificationInfo[] getNotifications() {
		return notifications;
	}

	@Override
	public void onListenerConnected() {
		AppEnvironment.getInstance(getApplicationContext());
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		int index = NotificationConfig.indexOf(sbn.getPackageName());
		if (index == -1 || sbn.getNotification() == null) {
			return;
		}
		Notification notif = sbn.getNotification();
		synchronized (NLService.class) {
			if (notifications == null) {
				notifications = new NotificationInfo[NotificationConfig.count];
			}
			NotificationInfo info = notifications[index];
			if (info == null) {
				info = new NotificationInfo();
				info.packageName = sbn.getPackageName();
				info.rank = NotificationConfig.count;
				notifications[index] = info;
			}
			// Everything newer than this package's old rank ages by one; it becomes the newest.
			for (NotificationInfo n : notifications) {
				if (n != null && n.rank < info.rank) {
					n.rank += 1;
				}
			}
			info.rank = 0;
			// WeChat's summary says how many messages are waiting; otherwise each posting counts one.
			int num = NotificationCounter.countMessages(notif);
			info.count = num > 0 ? num : info.count + 1;
			info.pendingIntent = notif.contentIntent;
			info.iconVariant = NAService.redPacketVariant(notif, sbn.getPackageName());
		}
		handler.sendEmptyMessage(4001);
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		int index = NotificationConfig.indexOf(sbn.getPackageName());
		if (index == -1) {
			return;
		}
		synchronized (NLService.class) {
			if (notifications == null || notifications[index] == null) {
				return;
			}
			int rank = notifications[index].rank;
			notifications[index] = null;
			// Older entries move up, so the ranks stay 0..n-1 and the lock screen has no gap.
			for (NotificationInfo n : notifications) {
				if (n != null && n.rank > rank) {
					n.rank -= 1;
				}
			}
		}
		handler.sendEmptyMessage(4001);
	}
}
