/*
 * Handler that reacts only to message 101. It clears queued copies of that message and asks
 * LockView to reset if the screen is off; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.ui.LockView;

public class LockViewHandler extends Handler {

    final LockView view;

    public LockViewHandler(LockView view) {
        this.view = view;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 101:
                removeMessages(101);
                LockView.doResetIfScreenOff(view);
                return;
        }
    }
}
