/*
 * Click handler on the password settings screen that opens the numeric lock screen with the
 * integer extra "type" set to 3; unlike the open and close handlers, it records no analytics
 * event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.NumLockSettingActivity;
import com.velrotia.lock.settings.PasswordSettingActivity;

public class PasswordNumLockTypeListener implements View.OnClickListener{
    final PasswordSettingActivity activity;
    
    public PasswordNumLockTypeListener(PasswordSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NumLockSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Keep this value distinct from 1 and 2, which the close and open handlers send to the
        // same activity.
        intent.putExtra("type", 3);
        activity.startActivity(intent);
    }

}
