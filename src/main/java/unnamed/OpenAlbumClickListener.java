/*
 * Click handler that forwards every tap to the picture settings activity's openAlbumPicker,
 * keeping no state besides that activity.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

public class OpenAlbumClickListener implements View.OnClickListener {


    final LockPicSettingActivity activity;


    public OpenAlbumClickListener(LockPicSettingActivity activity) {
        this.activity = activity;
    }


    public void onClick(View view) {
        activity.openAlbumPicker();
    }

}
