/*
 * Created with no Looper argument, so it runs on the thread that constructs it. Message code 1
 * reloads the lock picture files, refreshes the confirm button and redraws the grid; other codes
 * are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

public class LockPicSettingHandler extends Handler
{
	final LockPicSettingActivity activity;

    public LockPicSettingHandler(LockPicSettingActivity activity)
    {
        this.activity = activity;
    }
	
	 @Override
     public void handleMessage(Message msg) 
     {
     	 super.handleMessage(msg);
         switch (msg.what) 
         {
         case 1://reload the list 
         	 LockPicSettingActivity.callLoadLockPicFiles(activity);
         	 LockPicSettingActivity.callRefreshConfirmButton(activity);
         	 // The files are reloaded first so the redraw reflects them. The adapter is notified
         	 // only when both the grid and the adapter are non-null, and is skipped otherwise.
         	 if((LockPicSettingActivity.getGridView(activity) != null )&&( LockPicSettingActivity.getAdapter(activity) != null ))
         	 {
         		LockPicSettingActivity.getAdapter(activity).notifyDataSetChanged();
         	 }
         	 break;
         default:
         	break;
         }
     }
		
}
