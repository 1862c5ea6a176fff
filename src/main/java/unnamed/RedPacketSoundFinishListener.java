/*
 * Click handler that closes the red packet sound settings screen by finishing the activity it
 * holds.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.RedPacketSoundSettingsActivity;

public class RedPacketSoundFinishListener implements View.OnClickListener{
    final RedPacketSoundSettingsActivity activity;
    
    public RedPacketSoundFinishListener(RedPacketSoundSettingsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
