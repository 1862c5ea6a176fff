package unnamed;

import android.view.View;

import com.velrotia.lock.settings.DevOptionsActivity;

/**
 * Finishes the developer options activity when the bound view is clicked.
 */
public class DevOptionsCloseListener implements View.OnClickListener {
    final DevOptionsActivity activity;
    public DevOptionsCloseListener(DevOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
