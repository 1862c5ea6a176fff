/*
 * When the switch changes, stores whether only user pictures should be shown, then restarts the
 * picture preload.
 */
package unnamed;

import com.velrotia.lock.settings.WallpaperSettingsActivity;

public class WallpaperSwitchListener implements SwitchListener {

    final WallpaperSettingsActivity activity;

    public WallpaperSwitchListener(final WallpaperSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // Both branches call startPreload(true); only the stored preference differs.
        if (checked) {
            LockPreferences.getInstance(activity.getApplicationContext()).setOnlyShowUserPic(true);
            LockPicManager.startPreload(true);
        } else {
            LockPreferences.getInstance(activity.getApplicationContext()).setOnlyShowUserPic(false);
            LockPicManager.startPreload(true);
        }
    }
}
