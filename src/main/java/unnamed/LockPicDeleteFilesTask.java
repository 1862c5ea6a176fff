/*
 * Background job that deletes a list of file paths, then tells the picture settings screen through
 * its handler with message 1.
 */
package unnamed;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

import java.util.ArrayList;

public class LockPicDeleteFilesTask implements Runnable {

	
	final LockPicSettingActivity activity;
	/**
	 * Raw list; every element must be a String, because each one is cast when used.
	 */
	final ArrayList paths;

	
	public LockPicDeleteFilesTask(LockPicSettingActivity activity, ArrayList paths) {
		this.activity = activity;
		this.paths = paths;
	}

	
	public void run() {
		// A null list does nothing at all, not even message 1.
		if (paths != null) {
			LockPicSettingActivity.logMessage("++++++++++list to delete size :" + paths.size());
			for (Object path : paths) {
				FileUtils.deleteFile((String) path);
			}

			LockPicSettingActivity.getHandler(activity).sendEmptyMessage(1);
		}
	}

}
