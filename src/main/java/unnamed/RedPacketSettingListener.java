package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;
import com.velrotia.lock.settings.RedPacketSettingActivity;

public class RedPacketSettingListener implements View.OnClickListener {
    final LockSettingsActivity activity;
    public RedPacketSettingListener(LockSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onClick(View v) {
	        // Opens the red packet settings in a new task; CLEAR_TOP drops screens stacked above
	        // an existing instance.
	        Intent intent = new Intent(activity, RedPacketSettingActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        activity.startActivity(intent);
	    }
}
