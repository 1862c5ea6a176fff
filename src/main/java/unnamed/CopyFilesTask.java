package unnamed;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class CopyFilesTask implements Runnable {
	
	final LockPicSettingActivity activity;
	final ArrayList paths;

	
	public CopyFilesTask(LockPicSettingActivity lockpicsettingactivity, ArrayList arraylist) {
		super();
		activity = lockpicsettingactivity;
		paths = arraylist;
	}

	
	public void run() {
		FileUtils.createDirectoryWithNoMedia(AppEnvironment.userPicDir, false, false);
		try {
			LockPicSettingActivity.logMessage((new StringBuilder()).append("++++++++++list to copy size :")
					.append(paths.size()).toString());
			String s;
			for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
				s = (String) iterator.next();
				LockPicSettingActivity.logMessage((new StringBuilder()).append("++++++++++srcPath :").append(s)
						.toString());
				String s1 = (new StringBuilder()).append(AppEnvironment.userPicDir)
						.append(Md5Utils.md5(s)).toString();
				LockPicSettingActivity.logMessage((new StringBuilder()).append("++++++++++targetPath :").append(s1)
						.toString());
				if (!(new File(s1)).exists())
					FileUtils.copyFileByPath(s, s1);
			}

			LockPicSettingActivity.getHandler(activity).sendEmptyMessage(1);
		} catch (Exception exception) {
			LockPicSettingActivity.logMessage(exception.getMessage());
		}
	}

}
