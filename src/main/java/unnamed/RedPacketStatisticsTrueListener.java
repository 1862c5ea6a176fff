package unnamed;

import android.view.View;

import com.velrotia.lock.settings.RedPacketStatisticsActivity;

/**
 * Calls shareWebpage with true; RedPacketStatisticsFalseListener is identical but passes false.
 */
public class RedPacketStatisticsTrueListener implements View.OnClickListener{
    final RedPacketStatisticsActivity activity;
    
    public RedPacketStatisticsTrueListener(RedPacketStatisticsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        RedPacketStatisticsActivity.shareWebpage(activity, true);
    }
}
