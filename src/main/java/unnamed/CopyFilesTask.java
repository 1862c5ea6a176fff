/*
 * Background job that copies a list of picture paths into the user picture directory. Each copy is
 * named by the MD5 of its source path, and the settings activity's handler gets message 1 once
 * every copy is done.
 */
package unnamed;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

import java.io.File;
import java.util.ArrayList;

public class CopyFilesTask implements Runnable {
	
	final LockPicSettingActivity activity;
	final ArrayList paths;

	
	public CopyFilesTask(LockPicSettingActivity activity, ArrayList paths) {
		this.activity = activity;
		this.paths = paths;
	}

	
	public void run() {
		FileUtils.createDirectoryWithNoMedia(AppEnvironment.userPicDir, false, false);
		try {
			LockPicSettingActivity.logMessage("++++++++++list to copy size :" + paths.size());
			for (Object path : paths) {
				String srcPath = (String) path;
				LockPicSettingActivity.logMessage("++++++++++srcPath :" + srcPath);
				String targetPath = AppEnvironment.userPicDir + Md5Utils.md5(srcPath);
				LockPicSettingActivity.logMessage("++++++++++targetPath :" + targetPath);
				// The target name depends only on the source path, so a picture copied before is
				// skipped rather than copied again.
				if (!new File(targetPath).exists())
					FileUtils.copyFileByPath(srcPath, targetPath);
			}

			LockPicSettingActivity.getHandler(activity).sendEmptyMessage(1);
		} catch (Exception exception) {
			// Any failure stops the loop and is only logged, so message 1 is not sent.
			LockPicSettingActivity.logMessage(exception.getMessage());
		}
	}

}
