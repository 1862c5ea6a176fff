package unnamed;

import android.view.View;

import com.velrotia.lock.settings.RedPacketSettingActivity;

/**
 * Calls shareWebpage with true on click; the flag is passed through unchanged.
 */
public class RedPacketEnableClickListener implements View.OnClickListener{
    final RedPacketSettingActivity activity;
    
    public RedPacketEnableClickListener(RedPacketSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        RedPacketSettingActivity.shareWebpage(activity, true);
    }

}
