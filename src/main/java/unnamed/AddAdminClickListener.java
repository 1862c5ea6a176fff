package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingsGuideActivity;

/**
 * Marks the device admin step (bit 0x10) done and asks for device admin, then its hint. When admin
 * is already active nothing opens.
 */
public class AddAdminClickListener implements View.OnClickListener {
    final SettingsGuideActivity activity;

    public AddAdminClickListener(SettingsGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingsGuideActivity.setFinishedSteps(activity, SettingsGuideActivity.getFinishedSteps(activity) | 0x10);
        if (activity.requestDeviceAdmin()) {
            activity.openAssertDetail(7);
        }
        SettingsGuideActivity.refreshButton(activity);
    }

}
