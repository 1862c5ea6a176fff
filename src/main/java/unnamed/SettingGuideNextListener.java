/*
 * Advances the setting guide: it logs a "next" event keyed by the current guide's event key, marks
 * that guide handled, then opens a system settings page that depends on the system type and
 * reports the reached step.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingGuideActivity;

import java.util.HashMap;
import java.util.Map;

public class SettingGuideNextListener implements View.OnClickListener{
    final SettingGuideActivity activity;
    
    public SettingGuideNextListener(SettingGuideActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Map<String, String> keyValues  = new HashMap<String, String>();
        keyValues.put(SettingGuideActivity.getCurrentGuide(activity).eventKey, "next");
        AnalyticsTracker.getInstance(SettingGuideActivity.getAppContext(activity)).trackEventWithAttributes(
                "event_guide", keyValues);
        // The guide is marked handled before any settings page is tried, so it stays handled even
        // if opening the page fails.
        SettingGuideActivity.getCurrentGuide(activity).handled = true;
        
        // MIUI above version 4 goes to development settings and reports step 4; any other system
        // opens lock settings and reports step 6; if the page cannot be opened, the cancel button
        // is reset instead.
        if (SystemUtils.isMiui() && SystemUtils.isMiuiVersionAbove4()) {
            if (SettingGuideActivity.callOpenDevelopmentSettings(activity)) {
                SettingGuideActivity.callNotifyStep(activity, 4);
            } else {
                SettingGuideActivity.callResetCancelButton(activity);
            }
        } else {
            if (SettingGuideActivity.callOpenLockSettings(activity)) {
                SettingGuideActivity.callNotifyStep(activity,6);
            } else {
                SettingGuideActivity.callResetCancelButton(activity);
            }
        }
    }

}
