package unnamed;

import android.view.View;

import com.velrotia.lock.settings.HelpWhiteListActivity;

public class WhiteListCloseListener implements View.OnClickListener {
    final HelpWhiteListActivity activity;
    public WhiteListCloseListener(HelpWhiteListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes the whitelist help activity when the bound view is clicked.
	 */
	@Override
	    public void onClick(View v) {
	        this.activity.finish();
	    }
}
