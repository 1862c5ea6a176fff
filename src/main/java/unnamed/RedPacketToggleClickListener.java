/*
 * Click handler for the random-delay option on the red packet screen; it only toggles the option
 * after the user has shared to the timeline, and otherwise shows the share prompt.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.velrotia.lock.settings.RedPacketSettingActivity;

public class RedPacketToggleClickListener implements View.OnClickListener{
    final RedPacketSettingActivity activity;
    
    public RedPacketToggleClickListener(RedPacketSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Once sharing is recorded, each click flips the checkbox and the random-delay preference
        // together, keeping the widget and the stored value equal.
        if (LockPreferences.getInstance(activity.getApplicationContext()).isSharedToTimeline()) {
            if (RedPacketSettingActivity.getRandomTimeCheckbox(activity).isChecked()) {
                RedPacketSettingActivity.getRandomTimeCheckbox(activity).setChecked(false);
                LockPreferences.getInstance(activity.getApplicationContext()).setAutoGetRedPacketDelayRandom(false);
            } else {
                RedPacketSettingActivity.getRandomTimeCheckbox(activity).setChecked(true);
                LockPreferences.getInstance(activity.getApplicationContext()).setAutoGetRedPacketDelayRandom(true);
            }
        } else {
            // The mask is shown before the share popup; the popup is centered in the checkbox's
            // window and shifted 100 pixels down.
            RedPacketSettingActivity.showMask(activity);
            RedPacketSettingActivity.getSharePopup(activity).update();
            RedPacketSettingActivity.getSharePopup(activity).showAtLocation( RedPacketSettingActivity.getRandomTimeCheckbox(activity),Gravity.CENTER, 0, 100);
        }
    }

}
