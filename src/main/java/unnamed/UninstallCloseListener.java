package unnamed;

import android.view.View;

import com.velrotia.lock.settings.HelpUninstallActivity;

public class UninstallCloseListener implements View.OnClickListener {
    final HelpUninstallActivity activity;
    public UninstallCloseListener(HelpUninstallActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes the uninstall help activity when the bound view is clicked.
	 */
	@Override
	    public void onClick(View v) {
	        this.activity.finish();
	    }
}
