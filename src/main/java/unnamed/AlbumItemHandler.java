/*
 * Created with no Looper argument, so it runs on the thread that constructs it. A message with
 * what set to 101 makes the activity refresh its confirm button; every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.settings.lockpic.AlbumItemActivity;

public class AlbumItemHandler extends Handler
{
	final AlbumItemActivity activity;

    public AlbumItemHandler(AlbumItemActivity activity)
    {
        this.activity = activity;
    }
	
	 @Override
     public void handleMessage(Message msg) 
     {
     	 super.handleMessage(msg);
         switch (msg.what) 
         {
         case 101://update confirm button text
         	 AlbumItemActivity.callUpdateConfirmButton(activity);     	     	         	
         	 break;
         default:
         	break;
         }
     }
}
