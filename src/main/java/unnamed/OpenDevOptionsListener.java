/*
 * Click handler on the lock settings screen that starts the developer options activity from the
 * held activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.DevOptionsActivity;
import com.velrotia.lock.settings.LockSettingsActivity;

public class OpenDevOptionsListener implements View.OnClickListener{
    final LockSettingsActivity activity;
    
    public OpenDevOptionsListener(LockSettingsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // 跳转
        Intent intent = new Intent(activity, DevOptionsActivity.class);
        // CLEAR_TOP reuses an existing instance and drops activities above it instead of stacking
        // a duplicate; NEW_TASK lets the start happen in a task chosen by affinity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
