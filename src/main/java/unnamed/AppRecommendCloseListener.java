package unnamed;

import android.view.View;

import com.velrotia.lock.settings.AppRecommendActivity;

/** 关闭应用推荐界面 */
public class AppRecommendCloseListener implements View.OnClickListener {
    final AppRecommendActivity activity;
    public AppRecommendCloseListener(AppRecommendActivity activity) {
        this.activity = activity;
    }

    /**
     * Any click on the bound view finishes the recommendation activity.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
