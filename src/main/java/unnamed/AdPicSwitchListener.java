package unnamed;

import com.velrotia.lock.settings.DevOptionsActivity;

public class AdPicSwitchListener implements SwitchListener {
    final DevOptionsActivity activity;
    public AdPicSwitchListener(DevOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        LockPreferences prefs = LockPreferences.getInstance(activity.getApplicationContext());
        prefs.setDevShowAdPic(isChecked);
    }
}
