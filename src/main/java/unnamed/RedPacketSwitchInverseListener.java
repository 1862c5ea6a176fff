/*
 * Keeps the "all the time" and "only when locked" auto-grab modes mutually exclusive: the switched
 * mode is saved as given, while the only-locked radio and its preference get the opposite value.
 */
package unnamed;

import com.velrotia.lock.settings.RedPacketSettingActivity;

public class RedPacketSwitchInverseListener implements SwitchListener{
    final RedPacketSettingActivity activity;
    
    public RedPacketSwitchInverseListener(RedPacketSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(boolean checked) {
        LockPreferences.getInstance(activity.getApplicationContext()).setAutoGetRedPacketAllTheTime(checked);
        RedPacketSettingActivity.getOnlyLockRadio(activity).setChecked(!checked);
        LockPreferences.getInstance(activity.getApplicationContext()).setAutoGetRedPacketOnlyLock(!checked);
    }
}
