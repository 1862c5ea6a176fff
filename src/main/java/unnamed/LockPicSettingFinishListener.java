/*
 * Closes the lock picture settings screen on tap by calling finish on the activity, with nothing
 * run beforehand.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

//返回
public class LockPicSettingFinishListener implements View.OnClickListener
{
	final LockPicSettingActivity activity;

    public LockPicSettingFinishListener(LockPicSettingActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onClick(View v) 
	{
		activity.finish();
	}
}
