package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.Button;

/**
 * 推荐的App
 */
public class AppRecommendItem {
    //包名
    public String packageName;
    //应用名称
    public String appName;
    //描述
    public String description;
    //icon的资源名
    public String iconName;
    //应用下载url
    public String downloadUrl;
    //当前状态
    public byte state;
    //当前icon
    public Drawable icon;
    //下载按钮
    public Button button;

    /**
     * state starts at -1, which the click listener ignores; only 1 starts a download and 2 the
     * install.
     */
    public AppRecommendItem(String packageName, String appName, String description,
                            String iconName, String downloadUrl) {
        this.packageName = packageName;
        this.appName = appName;
        this.description = description;
        this.iconName = iconName;
        this.downloadUrl = downloadUrl;
        this.state = -1;
    }
}
