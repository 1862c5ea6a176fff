/*
 * Click handler that keeps the settings activity and passes each tap on to its static WeChat share
 * routine, with nothing else in between.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;

public class ShareToTimelineListener implements View.OnClickListener {
    final LockSettingsActivity activity;

    public ShareToTimelineListener(LockSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
    	// Passes true to the WeChat share; ShareToSessionListener passes false to the same call.
    	LockSettingsActivity.runShareToWeChat(this.activity, true);
    }
}
