/*
 * Skip button for the setting guide: it logs a "skip" event keyed by the current guide, marks that
 * guide handled, then moves to the next guide.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingGuideActivity;

import java.util.HashMap;
import java.util.Map;

public class SettingGuideSkipListener implements View.OnClickListener{
    final SettingGuideActivity activity;
    
    public SettingGuideSkipListener(SettingGuideActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Map<String, String> keyValues  = new HashMap<String, String>();
        keyValues.put(SettingGuideActivity.getCurrentGuide(activity).eventKey, "skip");
        AnalyticsTracker.getInstance(SettingGuideActivity.getAppContext(activity)).trackEventWithAttributes(
                "event_guide", keyValues);
        SettingGuideActivity.getCurrentGuide(activity).handled = true;

        // When no next guide can be shown, the whole guide flow is finished instead.
        if(!SettingGuideActivity.callShowNextGuide(activity, true)){
            SettingGuideActivity.callFinishGuide(activity);
        }
        
    }

}
