/*
 * Click handler on the lock settings screen that starts the password settings activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;
import com.velrotia.lock.settings.PasswordSettingActivity;

public class OpenPasswordSettingsListener implements View.OnClickListener{
    final LockSettingsActivity activity;
    
    public OpenPasswordSettingsListener(LockSettingsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PasswordSettingActivity.class);
        // CLEAR_TOP plus NEW_TASK means repeated taps return to one password screen instead of
        // piling up instances on the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
