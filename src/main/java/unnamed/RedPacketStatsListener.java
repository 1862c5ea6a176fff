package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;
import com.velrotia.lock.settings.RedPacketStatisticsActivity;

public class RedPacketStatsListener implements View.OnClickListener {
    final LockSettingsActivity activity;
    public RedPacketStatsListener(LockSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onClick(View v) {
	        // Opens the red packet statistics in a new task; CLEAR_TOP drops screens above an
	        // existing instance.
	        Intent intent = new Intent(this.activity, RedPacketStatisticsActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        activity.startActivity(intent);
	    }
}
