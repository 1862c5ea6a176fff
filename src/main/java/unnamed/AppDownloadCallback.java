package unnamed;

import com.duowan.mobile.netroid.NetroidError;
import com.velrotia.lock.LockApplication;
import com.velrotia.lock.settings.AppRecommendActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** 下载应用回调 */
public final class AppDownloadCallback extends DownloadCallback<Void> {
    final AppRecommendItem item;
    final File file;

    public AppDownloadCallback(AppRecommendItem item, File file) {
        this.item = item;
        this.file = file;
    }

    @Override
    public void onFinish() {
        AppRecommendActivity.logDebug("onFinish");
        // The item leaves the list before 1001 is sent, so the handler's get(0) does not start it
        // again.
        synchronized (AppRecommendActivity.getRecommendList()) {
            AppRecommendActivity.getRecommendList().remove(item);//将任务项移除
        }
        AppRecommendActivity.getHandler().sendEmptyMessage(1001);//发起下一个下载任务
    }

    @Override
    public void onSuccess(Void aVoid) {
        AppRecommendActivity.logDebug("onSuccess");
        // 事件统计：应用下载完成
        Map<String, String> feed = new HashMap<String, String>();
        feed.put("download", item.appName);
        AnalyticsTracker.getInstance(LockApplication.getAppContext()).trackEventWithAttributes("event_app_shop", feed);

        // The installer opens only if the file still exists.
        if (file.exists()) {
            AppRecommendActivity.openApkInstaller(file, LockApplication.getAppContext());
        }
    }

    @Override
    public void onError(NetroidError error) {
        AppRecommendActivity.logDebug("onError :" + error.toString());
        error.printStackTrace();
    }

    @Override
    public void onProgressChange(long total, long current) {
        // Computed in float and truncated, e.g. 512 of 2048 bytes gives 25.
        AppRecommendActivity.logDebug("onProgressChange：" + current * 1.0f / total * 100 + "%");
        AppRecommendActivity.postInstallState(item, (int) (current * 1.0f / total * 100));
    }

    @Override
    public void onPreExecute() {
        AppRecommendActivity.logDebug("onPreExecute");
        super.onPreExecute();
        // Posting 0 turns the button from its initial state into a "0%" display.
        AppRecommendActivity.postInstallState(item, 0);//设置下载按钮显示百分比
    }

    /**
     * 取消时调用
     */
    @Override
    public void onCancel() {
        AppRecommendActivity.logDebug("onCancel");
        super.onCancel();
    }

    /**
     * 开始访问网络时调用
     */
    @Override
    public void onNetworking() {
        AppRecommendActivity.logDebug("onNetworking");
        super.onNetworking();
    }

    /**
     * 使用缓存数据时调用
     */
    @Override
    public void onUsedCache() {
        AppRecommendActivity.logDebug("onUsedCache");
        super.onUsedCache();
    }

    /** 重试时调用 */
    @Override
    public void onRetry() {
        AppRecommendActivity.logDebug("onRetry");
        super.onRetry();
    }
}
