/*
 * Click handler for one step of SettingGuideActivity's guide: it records an analytics event, marks
 * the current step handled, then either advances the guide or restores its cancel button.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingGuideActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the tap and marks the guide clicked, like the next-button listener. It opens the MIUI
 * permission editor and starts no poll thread.
 */
public class GuideAutoRunClickListener implements View.OnClickListener {

    final SettingGuideActivity activity;

    public GuideAutoRunClickListener(final SettingGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> params = new HashMap<String, String>();
        // The attribute key comes from the current step, so each step reports under its own key
        // with the fixed value next.
        params.put(SettingGuideActivity.getCurrentGuide(activity).eventKey, "next");
        AnalyticsTracker.getInstance(SettingGuideActivity.getAppContext(activity)).trackEventWithAttributes("event_guide", params);
        SettingGuideActivity.getCurrentGuide(activity).handled = true;
        // When the editor opens, step 3 is notified; otherwise only the cancel button is reset,
        // and handled stays true either way.
        if (SettingGuideActivity.callOpenMiuiPermissionEditor(activity)) {
            SettingGuideActivity.callNotifyStep(activity, 3);
        } else {
            SettingGuideActivity.callResetCancelButton(activity);
        }
    }
}
