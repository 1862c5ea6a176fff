/*
 * When a popup is dismissed, this also closes the download and alert popups if they exist and are
 * showing; the mask popup is left as it is.
 */
package unnamed;

import android.widget.PopupWindow;

import com.velrotia.lock.settings.WallpaperSettingsActivity;

public class WallpaperPopupDismissListener implements PopupWindow.OnDismissListener
{
	final WallpaperSettingsActivity activity;

    public WallpaperPopupDismissListener(WallpaperSettingsActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onDismiss() 
	{
	      // Each popup is checked separately, so a missing download popup does not stop the alert
	      // popup from being closed.
	      if ((WallpaperSettingsActivity.getDownloadPopup(activity) != null) && (WallpaperSettingsActivity.getDownloadPopup(activity).isShowing())) 
	      {
	    	  WallpaperSettingsActivity.getDownloadPopup(activity).dismiss();
	      }
	      
	      if ((WallpaperSettingsActivity.getAlertPopup(activity) != null) && (WallpaperSettingsActivity.getAlertPopup(activity).isShowing())) 
	      {
	    	  WallpaperSettingsActivity.getAlertPopup(activity).dismiss();
	      }
	      
	    	
	}
}
