package unnamed;

import com.velrotia.lock.ui.LockView;

public class LockViewPulldownListener implements PulldownListener {


    final LockView view;


    public LockViewPulldownListener(LockView lockview) {
        super();
        view = lockview;
    }


    public void onPulldown() {
        LockView.fadeInInfoStatic(view);
        AnalyticsTracker.getInstance(LockView.getAppContext(view)).trackEvent("toolPulldown");
    }

}
