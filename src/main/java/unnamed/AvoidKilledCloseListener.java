package unnamed;

import android.view.View;

import com.velrotia.lock.settings.HelpAvoidKilledActivity;

public class AvoidKilledCloseListener implements View.OnClickListener {
    final HelpAvoidKilledActivity activity;
    public AvoidKilledCloseListener(HelpAvoidKilledActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes the avoid-killed help activity when the bound view is clicked.
	 */
	@Override
	    public void onClick(View v) {
	        this.activity.finish();
	    }
}
