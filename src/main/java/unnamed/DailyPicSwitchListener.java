package unnamed;

import com.velrotia.lock.settings.DevOptionsActivity;

public class DailyPicSwitchListener implements SwitchListener {
    final DevOptionsActivity activity;
    public DailyPicSwitchListener(DevOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        LockPreferences prefs = LockPreferences.getInstance(activity.getApplicationContext());
        prefs.setDevShowDailyPic(isChecked);
    }
}
