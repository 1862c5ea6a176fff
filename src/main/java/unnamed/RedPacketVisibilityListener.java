/*
 * Reacts to the auto-grab switch by saving it to preferences and showing or hiding the two mode
 * radios, changing the checkbox background to fit.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.RedPacketSettingActivity;

public class RedPacketVisibilityListener implements SwitchListener{
    final RedPacketSettingActivity activity;
    
    public RedPacketVisibilityListener(RedPacketSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(boolean checked) {
        LockPreferences.getInstance(activity.getApplicationContext()).setAutoGetRedPacket(checked);
        // When enabled, both radios become visible and the checkbox switches to the top-item
        // background; when disabled, both radios become GONE, taking no layout space, and the
        // checkbox goes back to the plain item background.
        if (checked) {
            RedPacketSettingActivity.getOnlyLockRadio(activity).setVisibility(View.VISIBLE);
            RedPacketSettingActivity.getAllRadio(activity).setVisibility(View.VISIBLE);
            RedPacketSettingActivity.getAutoGetCheckbox(activity).setBackground(RedPacketSettingActivity.getContext(activity).getResources().getDrawable(R.drawable.setting_item_bg_top));
        } else {
            RedPacketSettingActivity.getOnlyLockRadio(activity).setVisibility(View.GONE);
            RedPacketSettingActivity.getAllRadio(activity).setVisibility(View.GONE);
            RedPacketSettingActivity.getAutoGetCheckbox(activity).setBackground(RedPacketSettingActivity.getContext(activity).getResources().getDrawable( R.drawable.setting_item_bg));
        }
    }

}
