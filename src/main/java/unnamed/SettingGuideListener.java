package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;
import com.velrotia.lock.settings.SettingGuideActivity;

/*显示设置引导界面*/
public class SettingGuideListener implements View.OnClickListener {
    final LockSettingsActivity activity;
    public SettingGuideListener(LockSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onClick(View v) {
	        Intent intent = new Intent(this.activity, SettingGuideActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        // launch_from_setting=true tells the guide it was opened from settings; CLEAR_TOP
	        // drops screens above an existing guide.
	        intent.putExtra("launch_from_setting", true);
	        this.activity.startActivity(intent);
	    }
}
