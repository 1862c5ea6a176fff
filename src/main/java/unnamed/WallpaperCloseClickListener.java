/*
 * Closes the wallpaper settings screen by finishing its activity when the attached view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.WallpaperSettingsActivity;

public class WallpaperCloseClickListener implements View.OnClickListener {

    final WallpaperSettingsActivity activity;

    public WallpaperCloseClickListener(final WallpaperSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
