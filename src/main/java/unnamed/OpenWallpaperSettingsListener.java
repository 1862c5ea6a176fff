/*
 * Click handler on the lock settings screen that opens the lock wallpaper settings activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;
import com.velrotia.lock.settings.WallpaperSettingsActivity;

public class OpenWallpaperSettingsListener implements View.OnClickListener{
    final LockSettingsActivity activity;
    
    public OpenWallpaperSettingsListener(LockSettingsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        //打开锁屏壁纸设置页面
        Intent intent = new Intent(activity, WallpaperSettingsActivity.class);
        // No launch flags are set here, unlike the other settings launchers, so each tap stacks a
        // new wallpaper screen on the current task.
        activity.startActivity(intent);
    }

}
