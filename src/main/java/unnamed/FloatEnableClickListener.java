/*
 * Guide-step click handler for the float window permission, using the same step-bit flow as the
 * other guide listeners.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingsGuideActivity;

/**
 * Marks the float window step (bit 2) done and opens this app's details, where the float window is
 * allowed, then its hint.
 */
public class FloatEnableClickListener implements View.OnClickListener {
    final SettingsGuideActivity activity;

    public FloatEnableClickListener(SettingsGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The step is marked done before anything opens, so it counts as finished even if the
        // details screen fails to open; the OR keeps the other steps' bits.
        SettingsGuideActivity.setFinishedSteps(activity, SettingsGuideActivity.getFinishedSteps(activity) | 2);
        if (activity.openAppDetails(SettingsGuideActivity.getContext(activity).getPackageName())) {
            activity.openAssertDetail(2);
        }
        // Refreshed last, so the button sees the new bit.
        SettingsGuideActivity.refreshButton(activity);
    }

}
