/*
 * Click handler that closes the setting guide screen by finishing the activity it holds.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingGuideActivity;

public class SettingGuideFinishListener implements View.OnClickListener{
    final SettingGuideActivity activity;
    
    public SettingGuideFinishListener(SettingGuideActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
