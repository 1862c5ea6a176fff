/*
 * Click handler on the lock settings screen that starts the notification settings activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;
import com.velrotia.lock.settings.NotificationSettingActivity;

public class OpenNotificationSettingsListener implements View.OnClickListener{
    final LockSettingsActivity activity;
    
    public OpenNotificationSettingsListener(LockSettingsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NotificationSettingActivity.class);
        // With CLEAR_TOP, tapping again while that screen is already in the task brings the
        // existing instance forward and drops anything above it, rather than stacking a copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
