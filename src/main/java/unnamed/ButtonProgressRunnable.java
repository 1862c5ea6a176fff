package unnamed;

import com.velrotia.lock.LockApplication;
import com.velrotia.lock.R;

/** 更新按钮上的下载进度 */
public final class ButtonProgressRunnable implements Runnable {
    final int progress;
    final AppRecommendItem item;

    public ButtonProgressRunnable(int progress, AppRecommendItem item) {
        this.progress = progress;
        this.item = item;
    }

    @Override
    public void run() {
        // -1 leaves the text unchanged, 100 shows the finished label, and any other value shows a
        // percentage, e.g. 42 gives "42%".
        switch (progress) {
            case -1://初始状态
                break;
            case 100:
                item.button.setText(LockApplication.getAppContext().getResources()
                        .getString(R.string.setting_txt_button_download_ok));//100% 显示下载完成
                break;
            default:
                item.button.setText(String.valueOf(progress) + '%');//显示百分比
                break;
        }
    }
}
