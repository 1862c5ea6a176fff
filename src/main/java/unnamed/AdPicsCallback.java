/*
 * Handles the response to the ad picture list request. It records the fetch time and compares the
 * response's "date" with the stored ad list timestamp. Only when they differ does it store the new
 * date, clear the ad-shown flag and the retry count, and start the background ad download through
 * LockPicManager.
 */
package unnamed;

import com.duowan.mobile.netroid.NetroidError;
import com.velrotia.lock.LockApplication;

import org.json.JSONObject;

final class AdPicsCallback extends DownloadCallback<JSONObject> {

	@Override
	public void onError(NetroidError err) {
	}

	@Override
	public void onSuccess(JSONObject json) {

		// The fetch time is stored before the date comparison, so it advances even when the list
		// turns out to be unchanged.
		LockPreferences.getInstance(LockApplication.getAppContext())
				.setLastGetAdLockPicListTime(System.currentTimeMillis());

		String date = json.optString("date");
		String lastTime = LockPreferences.getInstance(
				LockApplication.getAppContext())
				.getLastAdLockPicListTimeStamp();

		if (date != null && date.equals(lastTime)) {

			LockPicManager
					.logDebug("+++++++++++++=same ad pic list , do not update +++");

		} else {

			LockPicManager.logDebug("+++++++++++++=need update +++");
			LockPreferences.getInstance(LockApplication.getAppContext())
					.setLastAdLockPicListTimeStamp(date);
			LockPreferences.getInstance(LockApplication.getAppContext())
					.setAdHasShown(false);
			LockPreferences.getInstance(LockApplication.getAppContext())
					.resetTryShowAdTimes();

			LockPicManager.downloadAdPics(json);
		}
	}

}
