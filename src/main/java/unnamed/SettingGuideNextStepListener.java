/*
 * Handles the guide's next-step button: it logs a "next" event keyed by the current guide, opens
 * the notification settings page, and starts a permission poll thread at step 0 while the guide
 * waits for the user to return.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingGuideActivity;

import java.util.HashMap;
import java.util.Map;

public class SettingGuideNextStepListener implements View.OnClickListener{
    final SettingGuideActivity activity;
    
    public SettingGuideNextStepListener(SettingGuideActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Map<String, String> keyValues  = new HashMap<String, String>();
        // Unlike the plain next handler, this one never marks the current guide handled.
        keyValues.put(SettingGuideActivity.getCurrentGuide(activity).eventKey, "next");
        AnalyticsTracker.getInstance(SettingGuideActivity.getAppContext(activity)).trackEventWithAttributes(
                "event_guide", keyValues);

        // MIUI above version 4 reports step 1; a non-MIUI system, or MIUI 5 and above, reports
        // step 5; a MIUI system that passes neither check gets only the analytics event.
        if (SystemUtils.isMiui() && SystemUtils.isMiuiVersionAbove4()) {
            if(SettingGuideActivity.callOpenNotificationSettings(activity)){
                // Awaiting-return is set before the thread starts, so the activity knows a
                // settings page is open while polling runs.
                SettingGuideActivity.setAwaitingReturn(activity, true);
                // A new poll thread is stored and started on every successful open, beginning at
                // step 0.
                SettingGuideActivity.setGuideThread(activity, new PermissionPollThread(activity, null));
                SettingGuideActivity.getGuideThread(activity).setStep(0);
                SettingGuideActivity.getGuideThread(activity).start();
                SettingGuideActivity.callNotifyStep(activity, 1);
            }else{
                SettingGuideActivity.callResetCancelButton(activity);
            }
        } else if (!SystemUtils.isMiui() || SystemUtils.isMiuiVersionExactly5() || SystemUtils.isMiuiVersionAbove5()) {
            if(SettingGuideActivity.callOpenNotificationSettings(activity)){
                SettingGuideActivity.setAwaitingReturn(activity, true);
                SettingGuideActivity.setGuideThread(activity, new PermissionPollThread(activity, null));
                SettingGuideActivity.getGuideThread(activity).setStep(0);
                SettingGuideActivity.getGuideThread(activity).start();
                SettingGuideActivity.callNotifyStep(activity,5);
            }else{
                SettingGuideActivity.callResetCancelButton(activity);
            }
        }
    }

}
