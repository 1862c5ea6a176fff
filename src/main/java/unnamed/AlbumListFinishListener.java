/*
 * Closes the album list screen on tap by calling finish directly on the activity.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.lockpic.AlbumListActivity;

//返回
public class AlbumListFinishListener implements View.OnClickListener
{
	final AlbumListActivity activity;

    public AlbumListFinishListener(AlbumListActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onClick(View v) 
	{
		activity.finish();
	}
}
