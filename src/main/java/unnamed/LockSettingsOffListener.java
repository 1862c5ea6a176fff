package unnamed;

import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;

public class LockSettingsOffListener implements View.OnClickListener {
    final LockSettingsActivity activity;

    public LockSettingsOffListener(LockSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes false to the WeChat share; the on listener passes true to the same call.
        LockSettingsActivity.runShareToWeChat(this.activity, false);
    }
}
