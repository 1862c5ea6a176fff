package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.velrotia.lock.settings.WallpaperSettingsActivity;

/**
 * Any touch on the watched view closes the download, alert and mask popups, each one only when it
 * exists and is showing.
 */
public class WallpaperPopupTouchListener implements View.OnTouchListener
{
	final WallpaperSettingsActivity activity;

    public WallpaperPopupTouchListener(WallpaperSettingsActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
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
	    
		// Returning true marks the touch as consumed, so neither the view's own touch handling nor
		// any click listener on it sees this event.
		return true;
	}
}
