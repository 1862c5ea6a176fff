/*
 * When the pulled-down drawer closes, fades the lock view's info back in and records a
 * toolPulldown analytics event.
 */
package unnamed;

import com.velrotia.lock.ui.LockView;

public class LockViewPulldownListener implements PulldownListener {


    final LockView view;


    public LockViewPulldownListener(LockView view) {
        this.view = view;
    }


    public void onDrawerClosed() {
        LockView.doFadeInInfo(view);
        AnalyticsTracker.getInstance(LockView.getLockContext(view)).trackEvent("toolPulldown");
    }

}
