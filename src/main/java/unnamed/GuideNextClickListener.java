/*
 * Handles the guide's next button: it records a next event under the current guide's key, marks
 * that guide handled and opens this app's details screen. If that screen opens, it starts a
 * PermissionPollThread at step 1 and moves the guide to step 2; otherwise it resets the cancel
 * button.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingGuideActivity;

import java.util.HashMap;
import java.util.Map;

public class GuideNextClickListener implements View.OnClickListener {

    final SettingGuideActivity activity;

    public GuideNextClickListener(final SettingGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(SettingGuideActivity.getCurrentGuide(activity).eventKey, "next");
        AnalyticsTracker.getInstance(SettingGuideActivity.getAppContext(activity)).trackEventWithAttributes("event_guide", params);
        SettingGuideActivity.getCurrentGuide(activity).handled = true;
        if (SettingGuideActivity.callOpenAppDetails(activity, SettingGuideActivity.getAppContext(activity).getPackageName())) {
            // The waiting flag is set before the thread starts, because the thread's loop runs
            // only while the flag is true.
            SettingGuideActivity.setAwaitingReturn(activity, true);
            SettingGuideActivity.setGuideThread(activity, new PermissionPollThread(activity, null));
            SettingGuideActivity.getGuideThread(activity).setStep(1);
            SettingGuideActivity.getGuideThread(activity).start();
            SettingGuideActivity.callNotifyStep(activity, 2);
        } else {
            SettingGuideActivity.callResetCancelButton(activity);
        }
    }
}
