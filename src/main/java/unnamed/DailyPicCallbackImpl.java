/*
 * Turns the outcome of a daily picture update into an alert on the wallpaper settings screen.
 * onProgress reports how many new pictures arrived, or that there were none; onDone shows the
 * update-failure message.
 */
package unnamed;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.WallpaperSettingsActivity;

public class DailyPicCallbackImpl implements Callback
{
	final WallpaperSettingsActivity activity;

	public DailyPicCallbackImpl(WallpaperSettingsActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onProgress(Integer count) 
	{
		WallpaperSettingsActivity.log("+++++++++++get lock pic json success pic num :"+count);
		String info;
		
		// count is unboxed for this test, so it must not be null. For 3, the has-update string
		// receives "3"; for 0 or below, the no-update string is used instead.
		if(count > 0)/**********success update***************/
		{
			info = WallpaperSettingsActivity.getContext(activity).getString(R.string.settings_daily_pic_has_update, String.valueOf(count.intValue()));
		}
		else
		{
			info = WallpaperSettingsActivity.getContext(activity).getString(R.string.settings_daily_pic_no_update);
		}
		WallpaperSettingsActivity.triggerAlertDialog(activity, info);
	}
	

	@Override
	public void onDone() 
	{
		//trigger alert dialog
		WallpaperSettingsActivity.triggerAlertDialog(activity, WallpaperSettingsActivity.getContext(activity).getString(R.string.settings_daily_pic_update_fail));
		
	}
}
