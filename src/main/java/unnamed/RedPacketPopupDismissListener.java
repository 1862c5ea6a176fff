/*
 * Popup dismissal callback on the red packet settings screen that dismisses the share popup again
 * if the activity still reports it as present and showing.
 */
package unnamed;

import android.widget.PopupWindow;

import com.velrotia.lock.settings.RedPacketSettingActivity;

public class RedPacketPopupDismissListener implements PopupWindow.OnDismissListener{
    final RedPacketSettingActivity activity;
    
    public RedPacketPopupDismissListener(RedPacketSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onDismiss() { 
        //当你点击PopWindow的非菜单选项、返回键或点击除PopWindow矩形区域其他位置的时候获得回应
        if (RedPacketSettingActivity.getSharePopup(activity) != null && RedPacketSettingActivity.getSharePopup(activity).isShowing()) {
            RedPacketSettingActivity.getSharePopup(activity).dismiss();
        }
    }

}
