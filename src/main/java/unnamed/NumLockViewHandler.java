/*
 * Handler that maps code 5001 to NumLockView's check hook and 5002 to its reset hook. Queued
 * copies of the same code are dropped first, so repeated posts run once; other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.ui.NumLockView;

public class NumLockViewHandler extends Handler {

    final NumLockView view;

    public NumLockViewHandler(NumLockView view) {
        this.view = view;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 5001:
                removeMessages(5001);
                NumLockView.handlerCheck(view);
                return;
            case 5002:
                removeMessages(5002);
                NumLockView.handlerReset(view);
                return;
        }
    }

}
