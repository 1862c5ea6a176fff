/*
 * Handler that turns message codes 2001 to 2006 into calls on LockInfoView's static hooks for
 * power state, power text timeout, time tick, refresh, idle and track tick.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.ui.LockInfoView;

public class LockInfoHandler extends Handler {


    final LockInfoView view;


    public LockInfoHandler(LockInfoView view) {
        this.view = view;
    }


    public void handleMessage(Message message) {
        // While the view's notifyClicked flag is set, every message is dropped without running its
        // hook.
        if (view.notifyClicked) {
            return;
        }
        switch (message.what) {
            default:
                break;
            case 2001:
                // Queued copies of the same code are removed first, so a burst of posts runs the
                // hook once rather than once per post.
                removeMessages(2001);
                LockInfoView.onPowerStateChanged(view);
                break;
            case 2002:
                removeMessages(2002);
                LockInfoView.onPowerTextTimeout(view);
                break;
            case 2003:
                removeMessages(2003);
                LockInfoView.onTimeTick(view);
                break;
            case 2004:
                removeMessages(2004);
                LockInfoView.onRefresh(view);
                break;
            case 2005:
                removeMessages(2005);
                LockInfoView.onIdle(view);
                break;
            case 2006:
                removeMessages(2006);
                LockInfoView.onTrackTick(view);
                break;
        }
    }

}
