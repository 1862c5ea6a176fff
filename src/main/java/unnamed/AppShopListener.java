package unnamed;

import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;

public class AppShopListener implements View.OnClickListener {
    final LockSettingsActivity activity;
    public AppShopListener(LockSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
    	// 事件统计：点击应用墙
        AnalyticsTracker.getInstance(LockSettingsActivity.getAppContext(this.activity)).trackEvent("event_click_app_shop");
        LockSettingsActivity.runShowAppWall(this.activity);
   }
}
