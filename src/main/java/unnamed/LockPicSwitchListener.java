package unnamed;

import com.velrotia.lock.settings.DevOptionsActivity;

public class LockPicSwitchListener implements SwitchListener {
    final DevOptionsActivity activity;
    public LockPicSwitchListener(DevOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        LockPreferences prefs = LockPreferences.getInstance(activity.getApplicationContext());
        prefs.setDevShowLockPic(isChecked);
    }
}
