/*
 * Handler behind LockPicManager.handler. Message 101 downloads the head of pendingPics, with arg1
 * equal to 1 meaning Wi-Fi only. Message 102 writes the new-user list to file on a fresh thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class LockPicHandler extends Handler {

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		default:
			break;
		case 101:
			// Download the first pending picture
			synchronized (LockPicManager.pendingPics) {

				if (!LockPicManager.pendingPics.isEmpty()) {
					LockPicManager.downloadLockPic(
							LockPicManager.pendingPics.get(0),
							msg.arg1 == 1);
				}
			}
			break;

		case 102: {

			new Thread(new SaveNewUserListTask(this)).start();
		}
			break;

		}
		super.handleMessage(msg);
	}

}
