package unnamed;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class DeleteFilesTask2 implements Runnable {

	
	final LockPicSettingActivity activity;
	final ArrayList paths;

	
	public DeleteFilesTask2(LockPicSettingActivity lockpicsettingactivity, ArrayList arraylist) {
		super();
		activity = lockpicsettingactivity;
		paths = arraylist;
	}

	
	public void run() {
		if (paths != null) {
			LockPicSettingActivity.logMessage((new StringBuilder()).append("++++++++++list to delete size :")
					.append(paths.size()).toString());
			String s;
			for (Iterator iterator = paths.iterator(); iterator.hasNext(); FileUtils
					.deleteFile(s))
				s = (String) iterator.next();

			LockPicSettingActivity.getHandler(activity).sendEmptyMessage(1);
		}
	}

}
