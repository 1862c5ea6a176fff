/*
 * Click handler on the notification settings screen that logs one analytics event per tap, then
 * runs the same ROM-dependent open-and-hint flow as the guide's notification step, without
 * recording any step bits.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.NotificationSettingActivity;

/**
 * Opens notification listener access, then shows a detail hint numbered by MIUI version.
 */
public class SelectNotificationListenerClickListener implements View.OnClickListener{
    final NotificationSettingActivity activity;
    
    public SelectNotificationListenerClickListener(NotificationSettingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Tracked first, so every tap is counted, including taps on MIUI builds that match neither
        // branch.
        AnalyticsTracker.getInstance(activity.getApplicationContext()).trackEvent(
                "event_click_enable_device_manager");
        // The first matching branch wins, so MIUI passing isMiuiVersionAbove4 gets hint 1; a MIUI
        // build matching neither check does nothing.
        if (SystemUtils.isMiui() && SystemUtils.isMiuiVersionAbove4()) {
            // The hint is shown only when the settings screen actually opened.
            if (NotificationSettingActivity.runOpenNotificationListener(activity)) {
                NotificationSettingActivity.runShowDetailAssert(activity, 1);
            }
        } else if (!SystemUtils.isMiui() || SystemUtils.isMiuiVersionExactly5()
                || SystemUtils.isMiuiVersionAbove5()) {
            if (NotificationSettingActivity.runOpenNotificationListener(activity)) {
                // Hint 5 covers non-MIUI systems and MIUI 5 or above.
                NotificationSettingActivity.runShowDetailAssert(activity, 5);
            }
        }
    }

}
