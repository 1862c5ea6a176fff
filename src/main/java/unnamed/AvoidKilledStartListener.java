package unnamed;

import android.view.View;

import com.velrotia.lock.settings.HelpAvoidKilledActivity;

public class AvoidKilledStartListener implements View.OnClickListener {
    final HelpAvoidKilledActivity activity;
    public AvoidKilledStartListener(HelpAvoidKilledActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onClick(View v) {
	        // The assert page follows only when the service settings opened: page 1 in this
	        // branch, page 5 in the next; otherwise nothing happens.
	        if (SystemUtils.isMiui() && SystemUtils.isMiuiVersionAbove4()) {
	            if (HelpAvoidKilledActivity.tryOpenServiceSettings(this.activity)) {
	                HelpAvoidKilledActivity.showAssertPage(this.activity, 1);
	            }
	        } else if (!SystemUtils.isMiui() || SystemUtils.isMiuiVersionExactly5() || SystemUtils.isMiuiVersionAbove5()) {
	            if (HelpAvoidKilledActivity.tryOpenServiceSettings(this.activity)) {
	                HelpAvoidKilledActivity.showAssertPage(this.activity, 5);
	            }
	        }
	    }
}
