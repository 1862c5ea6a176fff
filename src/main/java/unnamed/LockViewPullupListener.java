/*
 * When the pulled-up drawer opens, sets the info alpha to 0 and the bottom alpha to 1, then
 * records a toolPullup analytics event.
 */
package unnamed;

import com.velrotia.lock.ui.LockView;

public class LockViewPullupListener implements PullupListener {


    final LockView view;


    public LockViewPullupListener(LockView view) {
        this.view = view;
    }


    public void onDrawerOpened() {
        LockView.doUpdateAlpha(view, 0.0F, 1.0F);
        AnalyticsTracker.getInstance(LockView.getLockContext(view)).trackEvent("toolPullup");
    }

}
