package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;
import com.velrotia.lock.settings.SettingsGuideActivity;

/**
 * Ends the guide when the accomplish button is released while enabled. The first-run guide opens
 * the settings screen in a new task first; the done flag is saved either way.
 */
public class AccomplishTouchListener implements View.OnTouchListener {
    final SettingsGuideActivity activity;

    public AccomplishTouchListener(SettingsGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && SettingsGuideActivity.getAccomplishState(activity) == ButtonState.enable) {
            if (!SettingsGuideActivity.isFromSettings(activity)) {
                Intent intent = new Intent(activity, LockSettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            LockPreferences.getInstance(activity.getApplicationContext()).setSettingsGuideDone(true);
            activity.finish();
        }
        return true;
    }
}
