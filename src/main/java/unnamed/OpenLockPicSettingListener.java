/*
 * Opens the lock picture settings screen from the wallpaper settings on click. NEW_TASK and
 * CLEAR_TOP bring a running instance forward and close the activities above it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.WallpaperSettingsActivity;
import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

public class OpenLockPicSettingListener implements View.OnClickListener {

    final WallpaperSettingsActivity activity;

    public OpenLockPicSettingListener(final WallpaperSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent toPictureSetting = new Intent(activity, LockPicSettingActivity.class);
        toPictureSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(toPictureSetting);
    }
}
