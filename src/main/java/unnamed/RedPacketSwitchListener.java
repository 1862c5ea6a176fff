/*
 * Mirror of the inverse listener: the only-when-locked mode is saved as given, and the
 * all-the-time radio and its preference get the opposite value, so exactly one mode is stored as
 * on.
 */
package unnamed;

import com.velrotia.lock.settings.RedPacketSettingActivity;

public class RedPacketSwitchListener implements SwitchListener{
    final RedPacketSettingActivity activity;
    
    public RedPacketSwitchListener(RedPacketSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(boolean checked) {
        LockPreferences.getInstance(activity.getApplicationContext()).setAutoGetRedPacketOnlyLock(checked);
        RedPacketSettingActivity.getAllRadio(activity).setChecked(!checked);
        LockPreferences.getInstance(activity.getApplicationContext()).setAutoGetRedPacketAllTheTime(!checked);
    }

}
