/*
 * Opens the help screen on click. NEW_TASK with CLEAR_TOP lets it start from this context and
 * brings an existing help activity forward by closing the activities above it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.HelpActivity;
import com.velrotia.lock.settings.UmengFeedBackActivity;

public class OpenHelpClickListener implements View.OnClickListener {

    final UmengFeedBackActivity activity;

    public OpenHelpClickListener(final UmengFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent toHelp = new Intent(activity, HelpActivity.class);
        toHelp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(toHelp);
    }
}
