package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingGuideActivity;

/**
 * Opens accessibility settings, flags the guide as awaiting return and starts a poll thread on
 * step 2, which waits for the Wx accessibility service.
 */
public class SettingGuideStartListener implements View.OnClickListener{
    final SettingGuideActivity activity;
    
    public SettingGuideStartListener(SettingGuideActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if(SettingGuideActivity.callOpenAccessibilitySettings(activity)){
            SettingGuideActivity.setAwaitingReturn(activity, true);
            SettingGuideActivity.setGuideThread(activity, new PermissionPollThread(activity, null));
            SettingGuideActivity.getGuideThread(activity).setStep(2);
            SettingGuideActivity.getGuideThread(activity).start();
        }else{
            // On failure no thread starts and the step stays as it was; only the cancel button is
            // reset.
            SettingGuideActivity.callResetCancelButton(activity);
        }
        
    }

}
