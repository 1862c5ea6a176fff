/*
 * Leaves the edit screen on tap by calling finish on it directly, with no deletion step.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.lockpic.LockPicEditActivity;

//返回
public class LockPicEditFinishListener implements View.OnClickListener
{
	final LockPicEditActivity activity;

    public LockPicEditFinishListener(LockPicEditActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onClick(View v) 
	{
		activity.finish();
	}
}
