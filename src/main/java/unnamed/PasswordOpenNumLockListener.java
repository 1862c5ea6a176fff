/*
 * Click handler on the password settings screen that logs a password-open analytics event and
 * opens the numeric lock screen with the integer extra "type" set to 2.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.NumLockSettingActivity;
import com.velrotia.lock.settings.PasswordSettingActivity;

public class PasswordOpenNumLockListener implements View.OnClickListener{
    final PasswordSettingActivity activity;
    
    public PasswordOpenNumLockListener(PasswordSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        AnalyticsTracker.getInstance(activity.getApplicationContext()).trackEvent("settingPasswdOpen");
        Intent intent = new Intent(activity, NumLockSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The close and change-type handlers send 1 and 3, so this value alone tells the numeric
        // lock screen it was reached from the open action.
        intent.putExtra("type", 2);
        activity.startActivity(intent);
    }

}
