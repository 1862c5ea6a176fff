package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.velrotia.lock.settings.RedPacketSettingActivity;

/**
 * Touch handler on the red packet screen that closes the share popup and the mask popup, each only
 * if the activity currently reports it as present and showing.
 */
public class RedPacketTouchDismissListener implements View.OnTouchListener{

    final RedPacketSettingActivity activity;
    
    public RedPacketTouchDismissListener(RedPacketSettingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (RedPacketSettingActivity.getSharePopup(activity) != null && RedPacketSettingActivity.getSharePopup(activity).isShowing()) {
            RedPacketSettingActivity.getSharePopup(activity).dismiss();
        }
        if (RedPacketSettingActivity.getMaskPopup(activity) != null && RedPacketSettingActivity.getMaskPopup(activity).isShowing()) {
            RedPacketSettingActivity.getMaskPopup(activity).dismiss();
        }
        // Returning true consumes every touch on the view, so no other touch handling for that
        // view runs while this listener is attached.
        return true;
    }
}
