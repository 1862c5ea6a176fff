/*
 * Main-looper handler that applies delayed screen decisions to a LockControl: whether an alarm or
 * call on top should lift the lock, and whether a screen that woke on its own should go dark
 * again. It writes the shared LockStateHolder and acts only while the state is LOCKED.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velrotia.lock.control.LockControl;
import com.velrotia.lock.control.LockControl.LockState;

public class LockControlHandler extends Handler {

    private final LockControl control;

    public LockControlHandler(LockControl control) {
        // Bound to the main looper whoever constructs it, so messages always run on the UI thread.
        super(Looper.getMainLooper());
        this.control = control;
    }

    @Override
    public void handleMessage(Message message) {
        Context context = LockControl.contextOf(control);
        switch (message.what) {
            // 500 ms after screen-on: an alarm or a video call on top keeps its screen usable.
            case 101:
                // callActive is refreshed on every 101 for later readers; unlock(false) runs only
                // when it is true and the lock is still LOCKED.
                LockControl.stateHolderOf(control).callActive = SystemUtils.isAlarmOrCallOnTop(context);
                if (LockControl.stateHolderOf(control).callActive
                        && LockControl.lockStateOf(control) == LockState.LOCKED) {
                    control.unlock(false);
                }
                // Any other what value is ignored.
                break;
            // The screen was woken without the user (notification, plug-in) and nobody touched it:
            // turn it off again while still locked.
            case 103:
                if (LockControl.lockStateOf(control) == LockState.LOCKED) {
                    SystemUtils.lockScreenNow(context);
                }
                break;
        }
    }
}
