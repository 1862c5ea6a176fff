package unnamed;

import android.view.View;

import com.velrotia.lock.settings.HelpActivity;

public class HelpCloseListener implements View.OnClickListener {
    final HelpActivity activity;
    public HelpCloseListener(HelpActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes the help activity when the bound view is clicked.
	 */
	@Override
	    public void onClick(View v) {
	        this.activity.finish();
	    }
}
