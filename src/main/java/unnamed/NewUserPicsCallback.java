/*
 * When the new-user list request succeeds, it marks the list as fetched in preferences and hands
 * the JSON to the single background download thread.
 */
package unnamed;

import com.duowan.mobile.netroid.NetroidError;
import com.velrotia.lock.LockApplication;

import org.json.JSONObject;

final class NewUserPicsCallback extends DownloadCallback<JSONObject> {

	@Override
	public void onError(NetroidError err) {
	}

	@Override
	public void onSuccess(JSONObject json) {

		LockPreferences.getInstance(LockApplication.getAppContext())
				.setHasGetNewUserList(true);

		LockPicManager.downloadNewUserPics(json);
	}

}
