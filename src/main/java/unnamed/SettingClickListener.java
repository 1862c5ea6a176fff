package unnamed;

import android.view.View;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

public class SettingClickListener implements View.OnClickListener {


    final LockPicSettingActivity activity;


    public SettingClickListener(LockPicSettingActivity activity) {
        this.activity = activity;
    }


    public void onClick(View view) {
        activity.openAlbumPicker();
    }

}
