/*
 * Tapping done lets the edit screen finish with the pictures marked for deletion, through the
 * activity's static callFinishWithDeletions.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.lockpic.LockPicEditActivity;

//完成 删除
public class LockPicEditDoneListener implements View.OnClickListener
{
	final LockPicEditActivity activity;

    public LockPicEditDoneListener(LockPicEditActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onClick(View v) 
	{
			LockPicEditActivity.callFinishWithDeletions(activity);
			
	}
}
