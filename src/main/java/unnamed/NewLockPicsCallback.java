/*
 * Handles the lock picture list response for LockPicManager.requestNewLockPics. On an error or an
 * unchanged date it only reports to the caller's Callback. On a new date it stores the date,
 * parses the list, reports its size, appends it to the new-user list and posts message 102 to save
 * it. It then adds the files already in dailyPicDir to cachedLockFiles, starts the cleanup thread,
 * queues the pictures in pendingPics and posts message 101 to begin the one-at-a-time downloads.
 */
package unnamed;

import android.os.Message;

import com.duowan.mobile.netroid.NetroidError;
import com.velrotia.lock.LockApplication;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

final class NewLockPicsCallback extends DownloadCallback<JSONObject> {

	final Callback callback;
	final boolean showAfterUpdate;

	NewLockPicsCallback(Callback callback, boolean showAfterUpdate) {
		this.callback = callback;
		this.showAfterUpdate = showAfterUpdate;
	}

	@Override
	public void onError(NetroidError err) {
		LockPicManager.logDebug("+++++++++++++=get response error :"
				+ err.getMessage());

		// onDone is called only here; the success paths report through onProgress instead.
		if (callback != null) {
			callback.onDone();
		}

	}

	@Override
	public void onSuccess(JSONObject json) {

		LockPicManager.logDebug("+++++++++++++=get response success : "
				+ json.toString());

		LockPreferences.getInstance(LockApplication.getAppContext())
				.setLastGetNewLockPicListTime(System.currentTimeMillis());

		String date = json.optString("date");
		String lastTime = LockPreferences.getInstance(
				LockApplication.getAppContext()).getLastLockPicListTimeStamp();

		// An unchanged date skips parsing and downloading and reports 0 new pictures.
		if (date != null && date.equals(lastTime)) {

			LockPicManager.logDebug("+++++++++++++=same pic list , do not update +++");

			if (callback != null) {
				callback.onProgress(0);
			}
		} else {

			LockPicManager.logDebug("+++++++++++++=need update +++");
			// The new date is saved before parsing, so even a list that yields no pictures counts
			// as seen at the next comparison.
			LockPreferences.getInstance(LockApplication.getAppContext())
					.setLastLockPicListTimeStamp(date);

			ArrayList<LockPic> picList = LockPicManager.parseLockPicList(json);
			if (picList != null && !picList.isEmpty()) {
				if (callback != null) {
					callback.onProgress(picList.size());
				}

				LockPicManager.saveNewUserList(picList);
				LockPicManager.handler.sendEmptyMessage(102);

				File lockFilesDir = new File(AppEnvironment.dailyPicDir);
				File[] files = null;
				if (lockFilesDir.exists()) {
					files = lockFilesDir.listFiles(new LockFileFilter(NewLockPicsCallback.this));
				}
				// Existing dailyPicDir files, minus .nomedia and .tmp entries, are added to
				// cachedLockFiles before the cleanup thread starts.
				if (files != null && files.length > 0) {

					if (LockPicManager.cachedLockFiles == null) {
						LockPicManager.cachedLockFiles = new ArrayList<File>();
					}

					for (File file : files) {
						LockPicManager.cachedLockFiles.add(file);
					}
				}
				LockPicManager.startCleanup();

				if (LockPicManager.pendingPics == null) {
					LockPicManager.pendingPics = new ArrayList<LockPic>();
				}
				synchronized (LockPicManager.pendingPics) {
					LockPicManager.pendingPics.addAll(picList);
					Message message = new Message();
					message.what = 101;
					// arg1 carries showAfterUpdate as 1 or 0, and LockPicHandler passes it on to
					// downloadLockPic as its wifiOnly flag.
					message.arg1 = showAfterUpdate ? 1 : 0;
					LockPicManager.handler.sendMessage(message);
				}

			} else {
				if (callback != null) {
					callback.onProgress(0);
				}
			}

		}

	}

}
