/*
 * Handler through which a message drives the guide's switch from welcome page to guide page, on
 * the thread that built it; only what 1 is acted on.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.settings.SettingsGuideActivity;

/**
 * Runs on the constructing thread's Looper: 1 fades the welcome page out and the guide page in.
 */
public class GuideHandler extends Handler {
    final SettingsGuideActivity activity;

    public GuideHandler(SettingsGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            // Drops other queued 1 messages so the transition runs once.
            removeMessages(1);
            SettingsGuideActivity.runTransition(activity);
            break;
        }
        }
        // Every message, handled or not, also goes to Handler.handleMessage, which does nothing by
        // default.
        super.handleMessage(msg);
    }
}
