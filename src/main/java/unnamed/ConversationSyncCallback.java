/*
 * Feedback sync listener that turns both callbacks, replies received from the developer and
 * replies sent by the user, into the same empty message 101 on the feedback activity's handler.
 */
package unnamed;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;
import com.velrotia.lock.settings.UmengFeedBackActivity;

import java.util.List;

/**
 * Redraws the feedback replies once a sync of the conversation has run.
 */
public class ConversationSyncCallback implements SyncListener {

    final UmengFeedBackActivity activity;

    public ConversationSyncCallback(final UmengFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveDevReply(List<Reply> replies) {
        // The replies list is dropped; only the message code reaches the handler.
        UmengFeedBackActivity.getHandler(activity).sendEmptyMessage(101);
    }

    @Override
    public void onSendUserReply(List<Reply> replies) {
        UmengFeedBackActivity.getHandler(activity).sendEmptyMessage(101);
    }
}
