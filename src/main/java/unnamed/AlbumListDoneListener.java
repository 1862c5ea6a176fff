/*
 * On tap, the album list screen is asked to finish through its static requestFinish method; the
 * listener holds no state beyond the activity.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.lockpic.AlbumListActivity;

//完成 选择
public class AlbumListDoneListener implements View.OnClickListener
{
	final AlbumListActivity activity;

    public AlbumListDoneListener(AlbumListActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onClick(View v) 
	{
		AlbumListActivity.requestFinish(activity);
		
	}
}
