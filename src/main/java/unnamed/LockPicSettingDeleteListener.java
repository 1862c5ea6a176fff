/*
 * Click handler that passes the activity's collected deletion paths to deletePicsFromLockPic.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

//完成,delete pics
public class LockPicSettingDeleteListener implements View.OnClickListener
{
	
	final LockPicSettingActivity activity;

    public LockPicSettingDeleteListener(LockPicSettingActivity activity)
    {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) 
	{
		// Acts only when there are paths to delete; a null or empty list only writes a log line.
		if(LockPicSettingActivity.getDeletedPaths(activity) != null &&(!LockPicSettingActivity.getDeletedPaths(activity).isEmpty()))
		{
			// The same list object goes to the activity; this listener keeps no copy.
			activity.deletePicsFromLockPic(LockPicSettingActivity.getDeletedPaths(activity));				
		}
		else
		{
			LockPicSettingActivity.logMessage("++++++++++++no pic add ++++++");
		}
				
	}
}
