/*
 * Static hub for lock screen pictures. The three request methods send signed API requests; their
 * callbacks store timestamps and then either start background download threads or queue pictures
 * into pendingPics. LockPicHandler downloads pendingPics one at a time into dailyPicDir, and each
 * completion removes that picture and posts message 101 again. nextPic hands out pictures polled
 * from a one-slot preloadQueue and keeps the current one until a usable replacement arrives. The
 * new-user list is a lazily loaded JSON object that is appended to, pruned and queried in memory,
 * and is only written out by saveNewUserListToFile.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.velrotia.lock.LockApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockPicManager {

	/**
	 * Icon edge in pixels: 34 density-independent units scaled by screen density, e.g. 68 px at
	 * density 2.0.
	 */
	public static final int iconSizePx = (int) (34.0F * AppEnvironment.density);

	static String lastPath = null;
	/**
	 * Ad list last saved by DownloadAdPicsTask, or null when that save failed.
	 */
	static JSONObject adListJson = null;
	/**
	 * Loaded lazily from the picture JSON file by the methods that use it; changes stay in memory
	 * until saveNewUserListToFile runs.
	 */
	static private JSONObject newUserListJson = null;
	/**
	 * Holds at most one preloaded picture (capacity 1, set in nextPic).
	 */
	static ArrayBlockingQueue<LockPic> preloadQueue;

	/**
	 * Pictures still to be downloaded; each shown read or change of the contents synchronizes on
	 * the list itself.
	 */
	static ArrayList<LockPic> pendingPics;

	static ArrayList<File> cachedLockFiles;
	static ArrayList<File> shownFavFiles;
	static ArrayList<File> shownUserFiles;
	static ArrayList<File> shownDailyFiles;

	/**
	 * Picture currently handed out by nextPic; its bitmap is recycled when a fresh picture
	 * replaces it.
	 */
	private static LockPic currentPic;

	private static Thread preloadThread = null;
	private static Thread cleanupThread = null;
	private static Thread adDownloadThread = null;
	private static Thread newUserDownloadThread = null;

	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that first
	 * loads this class.
	 */
	static Handler handler = new LockPicHandler();

	public static void requestNewUserPics(Context context) {

		logDebug("++++++++++++++++++++getNewUserPicList++++++++++");

		String url = ApiRequestSigner.getInstance(context).buildUrl(2,
				null);
		ApiRequest request = new ApiRequest(url, null,
				new NewUserPicsCallback());
		request.setTag("get_new_user_pic");
		NetroidManager.addRequest(request);
	}

	public static void requestNewLockPics(Context context, Callback callback,
			boolean showAfterUpdate) {

		logDebug("++++++++++++++++++++getNewLockPicList++++++++++");

		HashMap<String, String> params = new HashMap<String, String>();
		String date = LockPreferences.getInstance(context)
				.getLastLockPicListTimeStamp();
		// When a stored timestamp exists it is sent as parameter d; without one the request
		// carries no parameters.
		if (date != null) {
			params.put("d", date);
		}

		String url = ApiRequestSigner.getInstance(context).buildUrl(0,
				params);
		ApiRequest request = new ApiRequest(url, null,
				new NewLockPicsCallback(callback, showAfterUpdate));
		request.setTag("get_new_lock_pic");
		NetroidManager.addRequest(request);
	}

	public static void requestAdLockPics(Context context) {

		logDebug("++++++++++++++++++++getAdLockPicList++++++++++");

		HashMap<String, String> params = new HashMap<String, String>();
		String date = LockPreferences.getInstance(context)
				.getLastAdLockPicListTimeStamp();
		if (date != null) {
			params.put("d", date);
		}

		String url = ApiRequestSigner.getInstance(context).buildUrl(1,
				params);
		ApiRequest request = new ApiRequest(url, null, new AdPicsCallback());
		request.setTag("get_ad_lock_pic");
		NetroidManager.addRequest(request);
	}

	static void downloadAdPics(final JSONObject json) {

		// A new thread starts only when none exists, the last one has finished, or it was
		// interrupted. A call made while a download is running is dropped together with its JSON.
		if (null == adDownloadThread || !adDownloadThread.isAlive()
				|| adDownloadThread.isInterrupted()) {
			adDownloadThread = new Thread(new DownloadAdPicsTask(json));
			adDownloadThread.start();
		}
	}

	public static void downloadNewUserPics(final JSONObject json) {

		// Same single-thread rule as downloadAdPics: a call made during a running download is
		// ignored.
		if (null == newUserDownloadThread || !newUserDownloadThread.isAlive()
				|| newUserDownloadThread.isInterrupted()) {
			newUserDownloadThread = new Thread(new DownloadNewUserPicsTask(json));
			newUserDownloadThread.start();
		}
	}

	/**
	 * Builds one LockPic per object in adList and skips non-object entries. It returns null, not
	 * an empty list, when json is null or adList is missing or empty, so callers must check for
	 * null.
	 */
	public static ArrayList<LockPic> parseAdList(JSONObject json) {
		ArrayList<LockPic> pics = null;
		if (json != null) {
			JSONArray adList = json.optJSONArray("adList");
			if (adList != null && adList.length() > 0) {
				pics = new ArrayList<LockPic>();
				for (int i = 0; i < adList.length(); i++) {
					JSONObject item = adList.optJSONObject(i);
					if (item != null) {
						LockPic pic = new LockPic();
						pic.id = item.optString("id");
						pic.picUrl = item.optString("picUrl");
						pic.downloadUrl = item.optString("dUrl");
						pic.iconUrl = item.optString("iconUrl");
						pic.title = item.optString("titleText");
						pic.summary = item.optString("summaryText");
						pic.desc = item.optString("descText");
						pic.buttonText = item.optString("buttonText");

						pics.add(pic);
					}
				}
			}
		}

		return pics;
	}

	/**
	 * Returns null when readFileToString gives null or when the text fails to parse as JSON.
	 */
	public static JSONObject readJsonFile(String filePath) {

		JSONObject json = null;
		String jsonStr = FileUtils.readFileToString(new File(filePath));
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * Like parseAdList, but reads picList and drops items with no picUrl. If every item lacks
	 * picUrl the result is an empty list, while a missing picList gives null.
	 */
	public static ArrayList<LockPic> parseLockPicList(JSONObject json) {
		ArrayList<LockPic> pics = null;
		if (json != null) {
			JSONArray picList = json.optJSONArray("picList");
			if (picList != null && picList.length() > 0) {
				pics = new ArrayList<LockPic>();
				for (int i = 0; i < picList.length(); i++) {
					JSONObject item = picList.optJSONObject(i);
					if (item != null) {
						LockPic pic = new LockPic();
						pic.id = item.optString("id");
						pic.picUrl = item.optString("picUrl");
						pic.title = item.optString("titleText");
						pic.summary = item.optString("summaryText");
						pic.desc = item.optString("descText");
						if (!TextUtils.isEmpty(pic.picUrl)) {
							pics.add(pic);
						}
					}
				}
			}
		}
		return pics;
	}

	/**
	 * The target file is dailyPicDir plus the MD5 of the URL. If wifiOnly is set and Wi-Fi is
	 * down, the picture stays pending and no message is posted, so the queue waits until 101 is
	 * sent again.
	 */
	public static void downloadLockPic(LockPic pic, boolean wifiOnly) {
		if (pic == null || TextUtils.isEmpty(pic.picUrl)) {
			return;
		}

		logDebug("downloadLockPicList :" + pic.picUrl);
		try {

			if (!wifiOnly
					|| (wifiOnly && AppEnvironment
							.isWifiConnected(LockApplication.getAppContext()))) {
				FileUtils.createDirectoryWithNoMedia(AppEnvironment.dailyPicDir,
						false, false);
				String url = pic.picUrl;
				String path = AppEnvironment.dailyPicDir + Md5Utils.md5(url);

				// An existing file counts as done: the picture leaves pendingPics and message 101
				// moves on to the next one. Otherwise PicDownloadCallback does the same when the
				// download finishes.
				if (new File(path).exists()) {
					synchronized (pendingPics) {
						pendingPics.remove(pic);
					}
					handler.sendEmptyMessage(101);
				} else {
					NetroidManager.sendRequest(path, url,
							new PicDownloadCallback(pic));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the newly preloaded picture if its bitmap is live, recycling the previous picture.
	 * Otherwise it returns the current picture while its bitmap is still usable, or else null. The
	 * first call only creates the queue and starts preloading, so it always returns null.
	 */
	public static LockPic nextPic() {
		LockPic pic = null;

		if (LockPicManager.preloadQueue == null) {
			LockPicManager.preloadQueue = new ArrayBlockingQueue<LockPic>(1);
			startPreload(false);
		} else {
			// The preload thread is restarted whenever it has stopped, so each call can trigger a
			// new preload.
			if (!isPreloadRunning()) {
				startPreload(false);
			}

			LockPic newPic = LockPicManager.preloadQueue.poll();
			if (newPic != null && newPic.bitmap != null
					&& !newPic.bitmap.isRecycled()) {
				if (currentPic != null) {
					currentPic.recycle();
				}
				currentPic = null;
				currentPic = newPic;
				pic = newPic;
			} else if (currentPic != null && currentPic.bitmap != null
					&& !currentPic.bitmap.isRecycled()) {
				pic = currentPic;
			}
		}
		return pic;
	}

	public static boolean isPreloadRunning() {
		if (preloadThread != null && preloadThread.isAlive()
				&& !preloadThread.isInterrupted()) {
			return true;
		}
		return false;
	}

	/**
	 * Starts a new thread on every call and replaces the stored reference, so isPreloadRunning
	 * only sees the latest thread.
	 */
	public static void startPreload(boolean startIfRunning) {
		preloadThread = new Thread(new LockPicCacheUpdater(startIfRunning));
		preloadThread.start();
	}

	public static void startCleanup() {
		cleanupThread = new Thread(new PicCacheMover());
		cleanupThread.start();
	}

	/**
	 * The move happens on a background thread; true is returned at once, before the move has taken
	 * place.
	 */
	public static boolean promotePic(LockPic pic) {
		Thread thread = new Thread(new PromotePicTask(pic));
		thread.start();

		return true;
	}

	public static boolean demotePic(LockPic pic) {
		Thread thread = new Thread(new DemotePicTask(pic));
		thread.start();

		return true;
	}

	/**
	 * Appends the given pictures to the piclist array of newUserListJson and writes nothing to
	 * file. Any exception is caught silently; for example, unparsable file text leaves
	 * newUserListJson null.
	 */
	public static void saveNewUserList(ArrayList<LockPic> picList) {

		try {
			if (picList != null && !picList.isEmpty()) {

				// A fresh start appends to the list on file.
				if (newUserListJson == null) {
					// The saved file is loaded first so earlier entries are kept; when there is no
					// file text, it starts from an empty object.
					String jsonStr = FileUtils.readFileToString(new File(AppEnvironment.filesDir + "/" + AppEnvironment.picJsonFileName));
					newUserListJson = jsonStr != null ? new JSONObject(jsonStr) : new JSONObject();
				}

				JSONArray piclist = newUserListJson.optJSONArray("piclist");
				if (piclist == null) {
					piclist = new JSONArray();
				}

				for (LockPic pic : picList) {

					JSONObject picObj = new JSONObject();
					picObj.put("id", pic.id);
					picObj.put("picUrl", pic.picUrl);
					picObj.put("titleText", pic.title);
					picObj.put("summaryText", pic.summary);
					picObj.put("descText", pic.desc);
					piclist.put(picObj);
				}
				newUserListJson.put("piclist", piclist);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Removes every piclist entry whose picUrl hashes to md5, in memory only. The i-- after remove
	 * keeps the loop from skipping the entry that shifts into slot i: with [A, B] and A matching,
	 * A is removed, i goes back to -1, then the loop increments it to 0 and B is checked.
	 */
	public static void removePicFromList(String md5) {

		if (md5 != null) {

			if (newUserListJson == null) {
				String jsonStr = FileUtils.readFileToString(new File(
						AppEnvironment.filesDir
								+ "/" + AppEnvironment.picJsonFileName));
				if (jsonStr != null) {
					try {
						newUserListJson = new JSONObject(jsonStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			try {

				if (newUserListJson != null) {

					JSONArray piclist = newUserListJson.optJSONArray("piclist");
					if (piclist != null) {
						for (int i = 0; i < piclist.length(); i++) {

							JSONObject picObj = (JSONObject) piclist.get(i);
							String picUrl = picObj.optString("picUrl");
							if (picUrl != null && Md5Utils.md5(picUrl).equals(md5)) {
								piclist.remove(i);
								i--;
							}

						}
					}
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Does nothing until newUserListJson has been loaded or built by one of the methods above.
	 */
	public static void saveNewUserListToFile() {
		if (newUserListJson != null) {
			FileUtils.writeStringToFile(
					newUserListJson.toString(),
					AppEnvironment.filesDir + "/" + AppEnvironment.picJsonFileName);
		}
	}

	/**
	 * Fills pic's id and text fields from the piclist entry whose picUrl MD5 equals pic.fileName.
	 * If several entries match, the last one wins; with no match, pic is left unchanged.
	 */
	public static void restorePicDetails(LockPic pic) {
		if (pic != null && pic.fileName != null) {

			if (newUserListJson == null) {
				String jsonStr = FileUtils.readFileToString(new File(
						AppEnvironment.filesDir
								+ "/" + AppEnvironment.picJsonFileName));
				if (jsonStr != null) {
					try {
						newUserListJson = new JSONObject(jsonStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			try {

				if (newUserListJson != null) {

					JSONArray piclist = newUserListJson.optJSONArray("piclist");
					if (piclist != null) {
						for (int i = 0; i < piclist.length(); i++) {

							JSONObject picObj = (JSONObject) piclist.get(i);
							String picUrl = picObj.optString("picUrl");
							String md5 = pic.fileName;
							if (picUrl != null && Md5Utils.md5(picUrl).equals(md5)) {

								pic.id = picObj.optString("id");
								pic.title = picObj.optString("titleText");
								pic.summary = picObj.optString("summaryText");
								pic.desc = picObj.optString("descText");

							}

						}
					}
				}

			} catch (Exception e) {
			}
		}
	}

	public static void logDebug(String msg) {
	}
}
