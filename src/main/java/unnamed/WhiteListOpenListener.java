package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.HelpAvoidKilledActivity;
import com.velrotia.lock.settings.HelpWhiteListActivity;

public class WhiteListOpenListener implements View.OnClickListener {
    final HelpAvoidKilledActivity activity;
    public WhiteListOpenListener(HelpAvoidKilledActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onClick(View v) {
	        // Opens the whitelist help page in a new task; CLEAR_TOP drops screens stacked above
	        // an existing instance.
	        Intent intent = new Intent(this.activity, HelpWhiteListActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        this.activity.startActivity(intent);
	    }
}
