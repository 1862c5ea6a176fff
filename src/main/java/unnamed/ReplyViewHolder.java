/*
 * Caches a reply row's text view so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.TextView;

class ReplyViewHolder {

    final FeedbackReplyAdapter adapter;

    ReplyViewHolder(final FeedbackReplyAdapter adapter) {
        this.adapter = adapter;
    }

    TextView contentView;

}
