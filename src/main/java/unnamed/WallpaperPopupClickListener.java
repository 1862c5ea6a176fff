/*
 * A tap closes every open popup of the wallpaper screen (download, alert and mask), each one only
 * when it exists and is showing.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.WallpaperSettingsActivity;

public class WallpaperPopupClickListener implements View.OnClickListener
{
	final WallpaperSettingsActivity activity;

    public WallpaperPopupClickListener(WallpaperSettingsActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onClick(View v) 
	{
		 // Each popup is checked on its own, so any mix of missing, hidden and open popups is
		 // handled. A null getter result skips only that popup.
		 if ((WallpaperSettingsActivity.getDownloadPopup(activity) != null) && (WallpaperSettingsActivity.getDownloadPopup(activity).isShowing())) 
	      {
			WallpaperSettingsActivity.getDownloadPopup(activity).dismiss();
	      }
	      
	      if ((WallpaperSettingsActivity.getAlertPopup(activity) != null) && (WallpaperSettingsActivity.getAlertPopup(activity).isShowing())) 
	      {
	    	  WallpaperSettingsActivity.getAlertPopup(activity).dismiss();
	      }
	      
	      if ((WallpaperSettingsActivity.getMaskPopup(activity) != null) && (WallpaperSettingsActivity.getMaskPopup(activity).isShowing())) 
	      {
	    	  WallpaperSettingsActivity.getMaskPopup(activity).dismiss();
	      }	
	}
}
