package unnamed;

import android.view.View;

import com.velrotia.lock.settings.RedPacketStatisticsActivity;

/**
 * Calls shareWebpage with false; RedPacketStatisticsTrueListener is identical but passes true.
 */
public class RedPacketStatisticsFalseListener implements View.OnClickListener{
    final RedPacketStatisticsActivity activity;
    
    public RedPacketStatisticsFalseListener(RedPacketStatisticsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        RedPacketStatisticsActivity.shareWebpage(activity, false);
    }
}
