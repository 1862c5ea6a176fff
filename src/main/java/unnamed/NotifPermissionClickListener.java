/*
 * Guide-step handler that records the notification step and picks a hint number by ROM.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingsGuideActivity;

/**
 * Marks the notification step (bit 1) done and opens notification access, then its hint.
 */
public class NotifPermissionClickListener implements View.OnClickListener {
    final SettingsGuideActivity activity;

    public NotifPermissionClickListener(SettingsGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The bit is set before the MIUI checks, so a MIUI build that matches neither branch
        // counts the step as done while opening nothing.
        SettingsGuideActivity.setFinishedSteps(activity, SettingsGuideActivity.getFinishedSteps(activity) | 1);
        if (SystemUtils.isMiui() && SystemUtils.isMiuiVersionAbove4()) {
            if (activity.openNotificationSettings()) {
                activity.openAssertDetail(1);
            }
        } else if (!SystemUtils.isMiui() || SystemUtils.isMiuiVersionExactly5() || SystemUtils.isMiuiVersionAbove5()) {
            if (activity.openNotificationSettings()) {
                activity.openAssertDetail(5);
            }
        }
        // Runs on every path, including when nothing opened.
        SettingsGuideActivity.refreshButton(activity);
    }

}
