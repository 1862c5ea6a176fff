/*
 * Click handler on the password settings screen that logs a password-close analytics event and
 * opens the numeric lock screen with the integer extra "type" set to 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.NumLockSettingActivity;
import com.velrotia.lock.settings.PasswordSettingActivity;

public class PasswordCloseNumLockListener implements View.OnClickListener{
    final PasswordSettingActivity activity;
    
    public PasswordCloseNumLockListener(PasswordSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        AnalyticsTracker.getInstance(activity.getApplicationContext()).trackEvent("settingPasswdClose");
        
        Intent intent = new Intent(activity, NumLockSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The open and change-type handlers send 2 and 3 to the same activity, so the receiving
        // screen reads "type" to pick its mode.
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

}
