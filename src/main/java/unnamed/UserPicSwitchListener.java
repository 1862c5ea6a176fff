package unnamed;

import com.velrotia.lock.settings.DevOptionsActivity;

public class UserPicSwitchListener implements SwitchListener {
    final DevOptionsActivity activity;
    public UserPicSwitchListener(DevOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        LockPreferences prefs = LockPreferences.getInstance(activity.getApplicationContext());
        prefs.setDevShowUserPic(isChecked);
    }
}
