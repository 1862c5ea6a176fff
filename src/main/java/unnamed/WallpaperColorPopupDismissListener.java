/*
 * When its popup is dismissed, this also closes the activity's mask popup if it exists and is
 * showing, so the mask goes away together with that popup.
 */
package unnamed;

import android.widget.PopupWindow;

import com.velrotia.lock.settings.WallpaperSettingsActivity;

public class WallpaperColorPopupDismissListener implements PopupWindow.OnDismissListener
{
	final WallpaperSettingsActivity activity;

    public WallpaperColorPopupDismissListener(WallpaperSettingsActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onDismiss() 
	{
	      if ((WallpaperSettingsActivity.getMaskPopup(activity) != null) && (WallpaperSettingsActivity.getMaskPopup(activity).isShowing())) 
	      {
	    	  WallpaperSettingsActivity.getMaskPopup(activity).dismiss();
	      }	        
	    	
	}
}
