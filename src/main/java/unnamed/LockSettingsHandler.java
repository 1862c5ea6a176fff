package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.settings.LockSettingsActivity;

public class LockSettingsHandler extends Handler {
    final LockSettingsActivity activity;

    public LockSettingsHandler(LockSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // Pending copies of the same message are dropped first, so a burst of sends runs
                // the step once; other codes are ignored.
                removeMessages(0);
                LockSettingsActivity.runHandleStartIntent(this.activity);
                break;
            }

            case 1: {
                removeMessages(1);
                LockSettingsActivity.runShowMainLayout(this.activity);
                break;
            }

        }
    }
}
