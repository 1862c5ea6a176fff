/*
 * Saves the screen-lighting-for-notification switch to preferences on every change and logs an
 * analytics event only when it is turned off; unlike the notification switch, it updates no other
 * widget.
 */
package unnamed;

import com.velrotia.lock.settings.NotificationSettingActivity;

public class NotificationScreenOnListener implements SwitchListener{
    final NotificationSettingActivity activity;
    
    public NotificationScreenOnListener(NotificationSettingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(boolean checked) {
        if(!checked){
            AnalyticsTracker.getInstance(activity.getApplicationContext()).trackEvent("settingScreenOnUnchecked");
        }
        LockPreferences.getInstance(activity.getApplicationContext()).setLightenScreenForNotification(checked);
    }

}
