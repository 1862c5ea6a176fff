/*
 * Click handler that hands every tap to the settings activity's app wall routine; it keeps no
 * state beyond the activity it was built with.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;

public class AppWallClickListener implements View.OnClickListener {
    final LockSettingsActivity activity;

    public AppWallClickListener(LockSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click opens the app wall, like the app shop entry but without tracking.
        LockSettingsActivity.runShowAppWall(this.activity);
    }
}
