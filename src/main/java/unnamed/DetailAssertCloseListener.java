package unnamed;

import android.view.View;

import com.velrotia.lock.settings.DetailAssertOKActivity;

/** 响应关闭详细说明界面事件 */
public class DetailAssertCloseListener implements View.OnClickListener {
    final DetailAssertOKActivity activity;
    public DetailAssertCloseListener(DetailAssertOKActivity activity) {
        this.activity = activity;
    }

    /**
     * Any click on the bound view finishes the detail explanation activity.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
