/*
 * Maps a settings switch's new state onto one of two activity routines. Both branches only start a
 * flow in the activity, so whether device admin really changes depends on what the user does next.
 */
package unnamed;

import com.velrotia.lock.settings.NotificationSettingActivity;

/**
 * Switching on requests device admin; switching off sends the user to the device admin settings
 * instead.
 */
public class DeviceAdminToggleListener implements SwitchListener{
    final NotificationSettingActivity activity;
    
    public DeviceAdminToggleListener(NotificationSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(boolean checked) {
        if (checked) {
            NotificationSettingActivity.runRequestDeviceAdmin(activity);
        } else {
            NotificationSettingActivity.runOpenDeviceAdminSettings(activity);
        }
    }

}
