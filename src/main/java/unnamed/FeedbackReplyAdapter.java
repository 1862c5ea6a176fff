/*
 * Feeds the conversation's replies into a list as chat bubbles, reading the conversation from the
 * activity on every call rather than keeping its own copy. Rows are recycled through a
 * ReplyViewHolder stored in each row's tag, and each reply is placed left or right by its type.
 */
package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.UmengFeedBackActivity;
import com.umeng.fb.model.Reply;

public class FeedbackReplyAdapter extends BaseAdapter {

    final UmengFeedBackActivity activity;

    public FeedbackReplyAdapter(final UmengFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Zero rows when there is no conversation or it has no reply list.
        int size = 0;
        if (UmengFeedBackActivity.getConversation(activity) != null) {
            if (UmengFeedBackActivity.getConversation(activity).getReplyList() != null) {
                size = UmengFeedBackActivity.getConversation(activity).getReplyList().size();
            }
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of failing when the conversation or its reply list is missing.
        Object object = null;
        if (UmengFeedBackActivity.getConversation(activity) != null) {
            if (UmengFeedBackActivity.getConversation(activity).getReplyList() != null) {
                object = UmengFeedBackActivity.getConversation(activity).getReplyList().get(position);
            }
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder = null;
        // A new row is inflated only when no recycled view is given, and recycled rows reuse the
        // holder saved in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(UmengFeedBackActivity.getContext(activity)).inflate(R.layout.feedback_umeng_item, null);
            holder = new ReplyViewHolder(this);
            holder.contentView = (TextView) convertView.findViewById(R.id.fb_reply_item);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        // Fresh layout params on each call, so a recycled row never keeps the margin from its
        // previous side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Unlike getCount, this reads the reply list with no null check, so it relies on getCount
        // having reported only rows that exist.
        Reply reply = UmengFeedBackActivity.getConversation(activity).getReplyList().get(position);
        // Replies passing the dev_reply type test go right, with the right bubble and a left
        // margin of 40 times density (80 px at density 2.0). All others mirror this on the left.
        if ("dev_reply".endsWith(reply.type)) {
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.leftMargin = (int) (40 * UmengFeedBackActivity.getDensity(activity));
            holder.contentView.setLayoutParams(layoutParams);
            holder.contentView.setGravity(Gravity.RIGHT);
            holder.contentView.setBackgroundResource(R.drawable.chat_bubble_right);
            holder.contentView.setText(reply.content);

        } else {
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.rightMargin = (int) (40 * UmengFeedBackActivity.getDensity(activity));
            holder.contentView.setLayoutParams(layoutParams);
            holder.contentView.setGravity(Gravity.LEFT);
            holder.contentView.setBackgroundResource(R.drawable.chat_bubble_left);
            holder.contentView.setText(reply.content);
        }
        return convertView;
    }

}
