package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.HelpActivity;
import com.velrotia.lock.settings.HelpAvoidKilledActivity;

import java.util.HashMap;
import java.util.Map;

public class HelpAvoidKilledListener implements View.OnClickListener {
    final HelpActivity activity;
    public HelpAvoidKilledListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onClick(View v) {
	        // 事件统计：问答
	        Map<String, String> feed = new HashMap<String, String>();
	        feed.put("click", "为什么不锁屏");
	        AnalyticsTracker.getInstance(this.activity.getApplicationContext()).trackEventWithAttributes("event_qa", feed);

	        Intent intent = new Intent(this.activity, HelpAvoidKilledActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        this.activity.startActivity(intent);
	    }
}
