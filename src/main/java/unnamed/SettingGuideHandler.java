/*
 * Message handler for the setting guide: what 100 relaunches the guide activity and what 101 shows
 * its main layout; any other value falls through to the base handler only.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.settings.SettingGuideActivity;

public class SettingGuideHandler extends Handler {
    final SettingGuideActivity activity;
    
    public SettingGuideHandler(SettingGuideActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // 处理消息
        switch (msg.what) {
        // CLEAR_TOP brings back an existing guide instance; any exception from starting it is
        // swallowed so the handler keeps running.
        case 100: {
            try {
                Intent intent = new Intent(activity, SettingGuideActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                // ignore
            }
            break;
        }
        case 101:{
            // Dropping any still-queued 101 messages means a burst of them shows the main layout
            // once instead of repeatedly.
            removeMessages(101);
            SettingGuideActivity.callShowMainLayout(activity);
            break;
        }
        }
        super.handleMessage(msg);
    }


}
