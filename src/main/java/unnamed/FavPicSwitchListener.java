package unnamed;

import com.velrotia.lock.settings.DevOptionsActivity;

public class FavPicSwitchListener implements SwitchListener {
    final DevOptionsActivity activity;
    public FavPicSwitchListener(DevOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        LockPreferences prefs = LockPreferences.getInstance(activity.getApplicationContext());
        prefs.setDevShowFavPic(isChecked);
    }
}
