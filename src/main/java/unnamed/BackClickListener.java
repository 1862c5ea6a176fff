/*
 * Listener held by one guide screen: its only action on a tap is to finish that screen, with no
 * check of guide progress.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.SettingsGuideActivity;

/**
 * Finishes the settings guide screen on click.
 */
public class BackClickListener implements View.OnClickListener {
    final SettingsGuideActivity activity;

    public BackClickListener(SettingsGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
