/*
 * Click handler on the red packet settings screen that opens the system accessibility settings
 * page with an implicit intent carrying the platform's accessibility-settings action.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.RedPacketSettingActivity;

public class OpenAccessibilitySettingsListener implements View.OnClickListener{
    final RedPacketSettingActivity activity;
    
    public OpenAccessibilitySettingsListener(RedPacketSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
        activity.startActivity(intent);
    }

}
