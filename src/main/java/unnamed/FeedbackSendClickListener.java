/*
 * Sends the typed feedback text as a user reply, refreshes the list through message 101 and then
 * starts a sync.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.velrotia.lock.settings.UmengFeedBackActivity;

public class FeedbackSendClickListener implements View.OnClickListener {

    final UmengFeedBackActivity activity;

    public FeedbackSendClickListener(final UmengFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = UmengFeedBackActivity.getContentEdit(activity).getText().toString();
        // The field is cleared before the emptiness check, so even blank input empties it, and
        // only non-empty text is added.
        UmengFeedBackActivity.getContentEdit(activity).getEditableText().clear();
        if (!TextUtils.isEmpty(content)) {
            UmengFeedBackActivity.getConversation(activity).addUserReply(content);
            UmengFeedBackActivity.getHandler(activity).sendEmptyMessage(101);
            UmengFeedBackActivity.triggerSync(activity);
        }
    }
}
