/*
 * Click handler that closes the notification settings screen by finishing the activity it was
 * built with; it saves nothing itself.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.NotificationSettingActivity;

public class NotificationSettingFinishListener implements View.OnClickListener{
    final NotificationSettingActivity activity;
    
    public NotificationSettingFinishListener(NotificationSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
