/*
 * Handler for the Wi-Fi state receiver. Message 101 asks LockPicManager to request ad lock
 * pictures using the receiver's application context; other messages reach only the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.control.receiver.WifiStateChangedReceiver;

public class WifiStateHandler extends Handler {

    private final WifiStateChangedReceiver receiver;

    public WifiStateHandler(WifiStateChangedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message message) {

        super.handleMessage(message);
        switch (message.what){
            case 101:
                LockPicManager.requestAdLockPics(WifiStateChangedReceiver.getAppContext(receiver));
                break;
        }
    }
}
