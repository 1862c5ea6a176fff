/*
 * Click handler that builds an explicit intent for the settings app's device administrators screen
 * and starts it from the help activity.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.HelpUninstallActivity;

/**
 * Step one of uninstalling: opens the system device administrators list, where the user turns the
 * app's admin off. HelpUninstallActivity.onResume re-reads the admin state on return.
 */
public class UninstallFirstStepListener implements View.OnClickListener {
    final HelpUninstallActivity activity;

    public UninstallFirstStepListener(HelpUninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The component is named directly, so a system without this activity throws
            // ActivityNotFoundException.
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings"));
            // Any failure to start is caught and ignored: the tap then does nothing and shows no
            // error.
            this.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
