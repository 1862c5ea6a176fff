/*
 * Background job for the new-user picture list. It parses the list, appends the entries to the
 * in-memory new-user JSON list and posts message 102 so the handler writes that list to file. It
 * then downloads each picture into lockPicDir, named by the MD5 of its URL, for as long as Wi-Fi
 * stays connected.
 */
package unnamed;

import android.text.TextUtils;

import com.velrotia.lock.LockApplication;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

final class DownloadNewUserPicsTask implements Runnable {

	final JSONObject json;

	DownloadNewUserPicsTask(final JSONObject json) {
		this.json = json;
	}

	public void run() {
		try {
			FileUtils.createDirectoryWithNoMedia(
					AppEnvironment.lockPicDir, false, false);

			ArrayList<LockPic> pics = LockPicManager.parseLockPicList(json);

			if (pics != null && !pics.isEmpty()) {
				
				LockPicManager.saveNewUserList(pics);
				LockPicManager.handler.sendEmptyMessage(102);
				
				for (LockPic pic : pics) {
					if (AppEnvironment.isWifiConnected(LockApplication
							.getAppContext())) {
						String url = pic.picUrl;
						if (!TextUtils.isEmpty(url)) {
							String md5 = Md5Utils.md5(url);
							String filePath = AppEnvironment.lockPicDir + md5;
							LockPicManager
									.logDebug("download new user pic url:"
											+ url);
							LockPicManager
									.logDebug("download new user pic to path:"
											+ filePath);

							// Files that already exist are kept, so running again with the same
							// list downloads only what is missing.
							if(!new File(filePath).exists()){
								BitmapUtils.downloadFile(url, filePath);
							}

						}

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
