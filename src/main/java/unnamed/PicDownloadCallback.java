/*
 * Download callback for one pending lock picture. onFinish removes the picture from pendingPics
 * and posts message 101, so the handler starts the next pending download. The other hooks only log
 * and defer to the base class.
 */
package unnamed;

import com.duowan.mobile.netroid.NetroidError;

final class PicDownloadCallback extends DownloadCallback<Void> {

	final LockPic pic;

	PicDownloadCallback(LockPic pic) {
		this.pic = pic;
	}

	@Override
	public void onFinish() {
		LockPicManager.logDebug("onFinish");

		// The picture is removed before 101 is posted because the handler downloads
		// pendingPics.get(0); leaving it in would restart the same download.
		synchronized (LockPicManager.pendingPics) {
			LockPicManager.pendingPics.remove(pic);
		}
		LockPicManager.handler.sendEmptyMessage(101);
	}

	@Override
	public void onSuccess(Void response) {
		LockPicManager.logDebug("onSuccess");
	}

	@Override
	public void onProgressChange(long totalSize, long downloadedSize) {
	}

	@Override
	public void onError(NetroidError err) {
		LockPicManager.logDebug("onError");
	}

	@Override
	public void onPreExecute() {
		LockPicManager.logDebug("onPreExecute");
		super.onPreExecute();
	}

	@Override
	public void onCancel() {
		LockPicManager.logDebug("onCancel");
		super.onCancel();
	}

	@Override
	public void onNetworking() {
		LockPicManager.logDebug("onNetworking");
		super.onNetworking();
	}

	@Override
	public void onUsedCache() {
		LockPicManager.logDebug("onUsedCache");
		super.onUsedCache();
	}

	@Override
	public void onRetry() {
		LockPicManager.logDebug("onRetry");
		super.onRetry();
	}

}
