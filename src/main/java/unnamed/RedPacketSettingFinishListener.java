/*
 * Click handler that closes the red packet settings screen by finishing the activity it holds.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.RedPacketSettingActivity;

public class RedPacketSettingFinishListener implements View.OnClickListener{
    final RedPacketSettingActivity activity;
    
    public RedPacketSettingFinishListener(RedPacketSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
