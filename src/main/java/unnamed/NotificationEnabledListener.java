/*
 * Handles the new-notification switch by saving the choice to preferences, tying the
 * screen-lighting checkbox's enabled state to it, and logging an analytics event only when it is
 * switched off.
 */
package unnamed;

import com.velrotia.lock.settings.NotificationSettingActivity;

public class NotificationEnabledListener implements SwitchListener{
    final NotificationSettingActivity activity;
    
    public NotificationEnabledListener(NotificationSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(boolean checked) {
        if(!checked){
            AnalyticsTracker.getInstance(activity.getApplicationContext()).trackEvent("settingNewNotifUnchecked");
        }
        // The screen-lighting option can be changed only while notifications are on.
        NotificationSettingActivity.getLightenScreenCheckbox(activity).setEnabled(checked);
        LockPreferences.getInstance(activity.getApplicationContext()).setShowNotification(checked);
    }
}
