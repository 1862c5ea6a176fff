package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.settings.AppRecommendActivity;

/** 处理下一个下载任务 */
public final class RefreshHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 1001 starts the first queued item; the list lock is shared with the callback that
            // removes finished items.
            case 1001:
                synchronized (AppRecommendActivity.getRecommendList()) {
                    if (!AppRecommendActivity.getRecommendList().isEmpty()) {
                        AppRecommendActivity.downloadApp(AppRecommendActivity.getRecommendList().get(0));
                    }
                }
        }
        super.handleMessage(msg);
    }
}
