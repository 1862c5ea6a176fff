/*
 * Click handler that keeps the settings activity and sends each tap to its static WeChat share
 * routine; it adds no checks or tracking of its own.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;

public class ShareToSessionListener implements View.OnClickListener {
    final LockSettingsActivity activity;

    public ShareToSessionListener(LockSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes false to the WeChat share; ShareToTimelineListener passes true to the same call.
        LockSettingsActivity.runShareToWeChat(this.activity, false);
    }
}
