/*
 * Background job started by LockPicManager.downloadAdPics. It saves the ad list JSON into adPicDir
 * and publishes it as LockPicManager.adListJson only if that write succeeded. It then parses the
 * list and downloads each ad's picture and icon into adPicDir, each named by the MD5 of its URL.
 */
package unnamed;

import android.text.TextUtils;

import com.velrotia.lock.LockApplication;

import java.util.ArrayList;

import org.json.JSONObject;

final class DownloadAdPicsTask implements Runnable {

	final JSONObject json;

	DownloadAdPicsTask(final JSONObject json) {
		this.json = json;
	}

	public void run() {
		try {
			FileUtils.createDirectoryWithNoMedia(AppEnvironment.adPicDir,
					false, true);
			String jsonFilePath = AppEnvironment.adPicDir
					+ AppEnvironment.adJsonFileName;
			boolean ret = FileUtils.writeStringToFile(json.toString(),
					jsonFilePath);
			// A failed write clears adListJson, so the in-memory list matches what was saved on
			// disk.
			if (ret) {
				LockPicManager.adListJson = json;
			} else {
				LockPicManager.adListJson = null;
			}

			ArrayList<LockPic> adPics = LockPicManager.parseAdList(json);
			if (adPics != null) {
				for (LockPic pic : adPics) {
					// Wi-Fi is checked again for each ad, so losing Wi-Fi partway through skips
					// the remaining items instead of ending the thread.
					if (AppEnvironment.isWifiConnected(LockApplication
							.getAppContext())) {
						String url = pic.picUrl;
						if (!TextUtils.isEmpty(url)) {
							String md5 = Md5Utils.md5(url);
							String filePath = AppEnvironment.adPicDir + md5;
							LockPicManager.logDebug("download ad pic url:"
									+ url);
							LockPicManager.logDebug("download ad pic to path:"
									+ filePath);
							BitmapUtils.downloadFile(url, filePath);
						}

						String iconUrl = pic.iconUrl;
						if (!TextUtils.isEmpty(iconUrl)) {
							String md5 = Md5Utils.md5(iconUrl);
							String filePath = AppEnvironment.adPicDir + md5;
							LockPicManager
									.logDebug("download ad icon pic to path:"
											+ filePath);
							BitmapUtils.downloadFile(iconUrl, filePath);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
