package unnamed;

import com.velrotia.lock.ui.LockView;

public class LockViewPulldownListener implements PulldownListener {


    final LockView view;


    public LockViewPulldownListener(LockView lockview) {
        super();
        view = lockview;
    }


    public void onDrawerClosed() {
        LockView.doFadeInInfo(view);
        AnalyticsTracker.getInstance(LockView.getLockContext(view)).trackEvent("toolPulldown");
    }

}
