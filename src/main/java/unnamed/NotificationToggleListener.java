package unnamed;

import com.velrotia.lock.settings.NotificationSettingActivity;

/**
 * Switching on requests device admin; switching off sends the user to the device admin settings
 * instead.
 */
public class NotificationToggleListener implements SwitchListener{
    final NotificationSettingActivity activity;
    
    public NotificationToggleListener(NotificationSettingActivity activity){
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
