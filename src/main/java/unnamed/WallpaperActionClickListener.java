/*
 * Asks the wallpaper settings activity to show its download dialog when the attached view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.WallpaperSettingsActivity;

public class WallpaperActionClickListener implements View.OnClickListener {

    final WallpaperSettingsActivity activity;

    public WallpaperActionClickListener(final WallpaperSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WallpaperSettingsActivity.triggerDownloadDialog(activity);
    }
}
