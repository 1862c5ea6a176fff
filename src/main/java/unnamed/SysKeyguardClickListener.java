/*
 * Guide-step handler for turning off the system keyguard, with a MIUI branch and a fallback for
 * every other system.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingsGuideActivity;

/**
 * Marks the system keyguard step (bit 8) done and opens the screen that turns the system lock off:
 * development settings on MIUI above 4, the system lock chooser elsewhere. A hint follows when it
 * opened.
 */
public class SysKeyguardClickListener implements View.OnClickListener {
    final SettingsGuideActivity activity;

    public SysKeyguardClickListener(SettingsGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The step counts as done before either screen is tried, so a failed open still sets bit
        // 8.
        SettingsGuideActivity.setFinishedSteps(activity, SettingsGuideActivity.getFinishedSteps(activity) | 8);
        if (SystemUtils.isMiui() && SystemUtils.isMiuiVersionAbove4()) {
            if (activity.openDevelopmentSettings()) {
                activity.openAssertDetail(4);
            }
        } else {
            if (activity.openLockSettings()) {
                activity.openAssertDetail(6);
            }
        }
        // Runs last on every path, so the button sees bit 8.
        SettingsGuideActivity.refreshButton(activity);
    }

}
