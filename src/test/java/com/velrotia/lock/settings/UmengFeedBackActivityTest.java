/*
 * Checks UmengFeedBackActivity. Sending typed text adds a reply row, sending empty text adds
 * nothing, and the conversation is still there when the screen is reopened. The help and QQ links
 * start the expected screens. Each test starts from SettingsTestSupport.reset(), and open() and
 * send() idle the main looper for 100 ms so posted list updates land before the assertions.
 */
package com.velrotia.lock.settings;

import static com.velrotia.lock.settings.SettingsTestSupport.idle;
import static com.velrotia.lock.settings.SettingsTestSupport.tapOpens;
import static com.velrotia.lock.settings.SettingsTestSupport.tapStarts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotia.lock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback as the main settings screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class UmengFeedBackActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SettingsTestSupport.reset();
    }

    private UmengFeedBackActivity open() {
        UmengFeedBackActivity feedback = Robolectric.buildActivity(UmengFeedBackActivity.class,
                new Intent(app, UmengFeedBackActivity.class)).setup().get();
        // 100 ms of looper time lets work posted during setup run before the list is read.
        idle(100);
        return feedback;
    }

    private static void send(UmengFeedBackActivity feedback, String text) {
        ((EditText) feedback.findViewById(R.id.fb_send_content)).setText(text);
        feedback.findViewById(R.id.fb_send_btn).performClick();
        idle(100);
    }

    @Test
    public void aSentReplyShowsInTheListAndEmptyTextSendsNothing() {
        UmengFeedBackActivity feedback = open();
        ListView list = feedback.findViewById(R.id.fb_reply_list);
        assertEquals(0, list.getAdapter().getCount());

        // An empty message is ignored, so the list stays empty.
        send(feedback, "");
        assertEquals(0, list.getAdapter().getCount());

        send(feedback, "the screen does not lock");
        assertEquals(1, list.getAdapter().getCount());
        // The input field is cleared after a successful send.
        assertEquals("", ((EditText) feedback.findViewById(R.id.fb_send_content)).getText().toString());
        // The row is read from the list's first child view, so the list must already be laid out
        // at this point.
        TextView row = list.getChildAt(0).findViewById(R.id.fb_reply_item);
        assertEquals("the screen does not lock", row.getText().toString());

        // kept with the conversation, so it is there when feedback is opened again
        assertEquals(1, ((ListView) open().findViewById(R.id.fb_reply_list)).getAdapter().getCount());
    }

    @Test
    public void helpAndQqLinks() {
        UmengFeedBackActivity feedback = open();
        tapOpens(feedback, R.id.fb_goto_qa, HelpActivity.class);
        // tapStarts is used because the QQ link starts a view intent rather than one of the app's
        // classes.
        Intent qq = tapStarts(feedback, R.id.fb_goto_qq);
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals(Uri.parse(app.getString(R.string.qq_url)), qq.getData());
        // Only the scheme's prefix is checked, so both http and https pass.
        assertTrue(qq.getData().getScheme().startsWith("http"));
    }
}
