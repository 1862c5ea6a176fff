package unnamed;

import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;

public class LockSettingsOnListener implements View.OnClickListener {
    final LockSettingsActivity activity;

    public LockSettingsOnListener(LockSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
    	// Passes true to the WeChat share; the off listener passes false to the same call.
    	LockSettingsActivity.runShareToWeChat(this.activity, true);
    }
}
