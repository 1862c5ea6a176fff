/*
 * Listener that only forwards taps to LockSettingsActivity.runCheckForceUpdate; it holds the
 * activity for its own lifetime and keeps no other state.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;

public class ForceUpdateClickListener implements View.OnClickListener {
    final LockSettingsActivity activity;

    public ForceUpdateClickListener(LockSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onClick(View v) {
	        // A click runs the forced update check on the held settings activity.
	        LockSettingsActivity.runCheckForceUpdate(this.activity);
	    }
}
