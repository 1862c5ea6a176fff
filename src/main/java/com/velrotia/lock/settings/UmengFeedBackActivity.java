/*
 * Shows a feedback conversation in a list, with a text box and a send button, plus two clickable
 * text links. onCreate binds the views, gets the default conversation from the feedback agent,
 * attaches the reply adapter and posts message 102 to FeedbackHandler. Syncing goes through
 * syncConversation, reached from outside via triggerSync, and its results arrive in
 * ConversationSyncCallback. Listeners and the handler read private fields through the static
 * accessors, and onStop drops anything still queued on the handler.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import unnamed.ConversationSyncCallback;
import unnamed.FeedbackCloseClickListener;
import unnamed.FeedbackHandler;
import unnamed.FeedbackReplyAdapter;
import unnamed.FeedbackSendClickListener;
import unnamed.OpenHelpClickListener;
import unnamed.OpenQqClickListener;

public class UmengFeedBackActivity extends Activity {

	private TextView titleView;
	private ImageView backButton;
	private ListView replyList;
	private Button sendButton;
	private EditText contentEdit;
	private TextView qaView;
	private TextView qqView;

	private Context context;
	private float density;

	private FeedbackAgent feedbackAgent;
	private Conversation conversation;
	private FeedbackReplyAdapter replyAdapter;

	private Handler handler = new FeedbackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_umeng);

		context = this;
		density = getResources().getDisplayMetrics().density;

		// The views are bound first so that replyList exists when the adapter is attached. The
		// conversation is fetched before the adapter is built, so getConversation already returns
		// it by then.
		initViews();

		feedbackAgent = new FeedbackAgent(context);
		conversation = feedbackAgent.getDefaultConversation();

		replyAdapter = new FeedbackReplyAdapter(this);
		replyList.setAdapter(replyAdapter);
		// Selects the last row, so the list opens scrolled to its end.
		replyList.setSelection(replyAdapter.getCount() - 1);

		handler.sendEmptyMessage(102);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Passing null removes every pending message and callback, so nothing queued on this
		// handler runs after the activity stops.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_feedback_name);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new FeedbackCloseClickListener(this));

		replyList = (ListView) findViewById(R.id.fb_reply_list);
		sendButton = (Button) findViewById(R.id.fb_send_btn);
		contentEdit = (EditText) findViewById(R.id.fb_send_content);
		sendButton.setOnClickListener(new FeedbackSendClickListener(this));

		qaView = (TextView) findViewById(R.id.fb_goto_qa);
		// Html.fromHtml renders the markup held in these string resources, and the same applies to
		// the link below.
		qaView.setText(Html.fromHtml(getResources().getString(R.string.settings_feedback_goto_qa)));
		qaView.setOnClickListener(new OpenHelpClickListener(this));

		qqView = (TextView) findViewById(R.id.fb_goto_qq);
		qqView.setText(Html.fromHtml(getResources().getString(R.string.settings_feedback_goto_qq)));
		qqView.setOnClickListener(new OpenQqClickListener(this));
	}

	private void syncConversation() {
		log("++++++++++++++++++++++++sync conversation++++++++++++++++");

		// Does nothing until onCreate has set the conversation. The sync result is delivered to
		// ConversationSyncCallback together with this activity.
		if (conversation != null) {
			conversation.sync(new ConversationSyncCallback(this));
		}
	}

	public static void log(String msg) {
	}

	public static float getDensity(UmengFeedBackActivity that) {
		return that.density;
	}

	public static Context getContext(UmengFeedBackActivity that) {
		return that.context;
	}

	public static Handler getHandler(UmengFeedBackActivity that) {
		return that.handler;
	}

	public static EditText getContentEdit(UmengFeedBackActivity that) {
		return that.contentEdit;
	}

	public static Conversation getConversation(UmengFeedBackActivity that) {
		return that.conversation;
	}

	public static FeedbackReplyAdapter getReplyAdapter(UmengFeedBackActivity that) {
		return that.replyAdapter;
	}

	public static void triggerSync(UmengFeedBackActivity that) {
		that.syncConversation();
	}
}
