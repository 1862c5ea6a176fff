/*
 * Tapping the done button hands control to the activity, which finishes with the current
 * selection; all the work happens in that static activity method.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.lockpic.AlbumItemActivity;

//完成 选择
public class AlbumItemDoneListener implements View.OnClickListener
{
	final AlbumItemActivity activity;

    public AlbumItemDoneListener(AlbumItemActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onClick(View v) 
	{
		AlbumItemActivity.callFinishWithSelection(activity);
		
	}
}
