package unnamed;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.LockSettingsActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class UpdateCheckListener implements UmengUpdateListener {
    final LockSettingsActivity activity;

    public UpdateCheckListener(LockSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
	        // Status 0 shows the update dialog, 1 a no-update toast and 3 a network-error toast;
	        // any other status, such as 2, does nothing.
	        switch (updateStatus) {
	            case 0: {
	                UmengUpdateAgent.showUpdateDialog(this.activity.getApplicationContext(), updateInfo);
	                break;
	            }

	            case 1: {
	                LockSettingsActivity.runShowToast(this.activity, this.activity.getApplicationContext().getString(R.string.setting_update_no_update));
	                break;
	            }

	            case 3:
			    LockSettingsActivity.runShowToast(this.activity, this.activity.getApplicationContext().getString(R.string.common_network_error));
	                break;
	        }
	    }
}
