/*
 * Holds its RedPacketStatisticsActivity for as long as the view keeps the listener; a tap passes
 * that activity and the flag straight to shareWebpage.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.RedPacketStatisticsActivity;

/**
 * Calls shareWebpage with false; RedPacketShareTimelineListener is identical but passes true.
 */
public class RedPacketShareSessionListener implements View.OnClickListener{
    final RedPacketStatisticsActivity activity;
    
    public RedPacketShareSessionListener(RedPacketStatisticsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        RedPacketStatisticsActivity.shareWebpage(activity, false);
    }
}
