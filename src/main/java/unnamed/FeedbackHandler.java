/*
 * Runs feedback screen updates on the handler's thread: message 101 redraws the reply list and
 * message 102 syncs the conversation.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.settings.UmengFeedBackActivity;

public class FeedbackHandler extends Handler {
    final UmengFeedBackActivity activity;

    public FeedbackHandler(final UmengFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                UmengFeedBackActivity.getReplyAdapter(activity).notifyDataSetChanged();
                break;
            case 102:
                // After each sync, 102 is posted again 3000 ms later, so one 102 message starts a
                // sync about every three seconds.
                UmengFeedBackActivity.triggerSync(activity);
                UmengFeedBackActivity.getHandler(activity).sendEmptyMessageDelayed(102, 3000);
                break;
            default:
                break;
        }
    }
}
