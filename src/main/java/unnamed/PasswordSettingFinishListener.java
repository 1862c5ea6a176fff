/*
 * Click handler that closes the password settings screen by finishing the activity given to its
 * constructor.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.PasswordSettingActivity;

public class PasswordSettingFinishListener implements View.OnClickListener{
    final PasswordSettingActivity activity;
    
    public PasswordSettingFinishListener(PasswordSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
