package unnamed;

import android.view.View;

import com.velrotia.lock.settings.AppRecommendActivity;

/** 响应应用推荐的下载和安装 */
public class AppRecommendClickListener implements View.OnClickListener {
    final AppRecommendActivity activity;
    public AppRecommendClickListener(AppRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppRecommendActivity.logDebug("onclick");
        // Views without an AppRecommendItem tag are ignored; state 1 downloads, 2 installs, and
        // any other state, including -1, does nothing.
        if (v.getTag() != null && (v.getTag() instanceof AppRecommendItem)) {
            AppRecommendItem item = (AppRecommendItem) v.getTag();
            byte state = item.state;
            AppRecommendActivity.logDebug("onclick state = " + state);
            if (state == 1) {//点击下载
                AppRecommendActivity.downloadApp(item);
            } else if (state == 2) {//点击安装
                AppRecommendActivity.installDownloadedApp(item);
            }
        }
    }

}
