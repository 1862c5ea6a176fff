package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.HelpActivity;
import com.velrotia.lock.settings.LockSettingsActivity;

public class HelpOpenListener implements View.OnClickListener {
    final LockSettingsActivity activity;

    public HelpOpenListener(LockSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onClick(View v) {
	        // Opens the help screen in a new task; CLEAR_TOP drops screens above an existing
	        // instance.
	        Intent intent = new Intent(this.activity, HelpActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        activity.startActivity(intent);
	    }
}
