package unnamed;

import android.view.View;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

public class SettingClickListener implements View.OnClickListener {


    final LockPicSettingActivity activity;


    public SettingClickListener(LockPicSettingActivity lockpicsettingactivity) {
        super();
        activity = lockpicsettingactivity;
    }


    public void onClick(View view) {
        activity.openAlbumPicker();
    }

}
