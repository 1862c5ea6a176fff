/*
 * Closes the feedback screen by finishing its activity when the attached view is clicked.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.UmengFeedBackActivity;

public class FeedbackCloseClickListener implements View.OnClickListener {

    final UmengFeedBackActivity activity;

    public FeedbackCloseClickListener(final UmengFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
