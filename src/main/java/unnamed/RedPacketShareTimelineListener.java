/*
 * Holds its RedPacketStatisticsActivity for as long as the view keeps the listener; a tap passes
 * that activity and the flag straight to shareWebpage.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.RedPacketStatisticsActivity;

/**
 * Calls shareWebpage with true; RedPacketShareSessionListener is identical but passes false.
 */
public class RedPacketShareTimelineListener implements View.OnClickListener{
    final RedPacketStatisticsActivity activity;
    
    public RedPacketShareTimelineListener(RedPacketStatisticsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        RedPacketStatisticsActivity.shareWebpage(activity, true);
    }
}
