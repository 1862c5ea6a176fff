/*
 * Click handler on the red packet settings screen that starts the red packet sound selection
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.RedPacketSettingActivity;
import com.velrotia.lock.settings.RedPacketSoundSettingsActivity;

public class OpenRedPacketSoundSettingsListener implements View.OnClickListener{
    final RedPacketSettingActivity activity;
    
    public OpenRedPacketSoundSettingsListener(RedPacketSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RedPacketSoundSettingsActivity.class);
        // CLEAR_TOP and NEW_TASK make a repeated tap bring back the existing sound screen, with
        // anything above it cleared, instead of opening another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
