/*
 * Guide-step handler for start on boot; unlike the notification and keyguard steps, it takes the
 * same path on every ROM.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingsGuideActivity;

/**
 * Marks the start-on-boot step (bit 4) done and opens the MIUI permission editor, then its hint.
 */
public class StartOnBootClickListener implements View.OnClickListener {
    final SettingsGuideActivity activity;

    public StartOnBootClickListener(SettingsGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Bit 4 is ORed in before the editor opens, so a failed open still counts the step, and
        // refreshButton shows it.
        SettingsGuideActivity.setFinishedSteps(activity, SettingsGuideActivity.getFinishedSteps(activity) | 4);
        if (activity.openAppPermissionEditor()) {
            activity.openAssertDetail(3);
        }
        SettingsGuideActivity.refreshButton(activity);
    }

}
