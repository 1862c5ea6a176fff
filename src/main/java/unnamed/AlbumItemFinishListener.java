/*
 * Closes the album image screen on tap through Activity.finish, with no selection handling run
 * first.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.lockpic.AlbumItemActivity;

//返回
public class AlbumItemFinishListener implements View.OnClickListener
{
	final AlbumItemActivity activity;

    public AlbumItemFinishListener(AlbumItemActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onClick(View v) 
	{
		activity.finish();
	}
}
