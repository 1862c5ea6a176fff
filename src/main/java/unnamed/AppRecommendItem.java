package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.Button;

/**
 * 推荐的App
 */
public class AppRecommendItem {
    //应用名称
    public String title;
    //包名
    public String packageName;
    //应用下载url
    public String url;
    //描述
    public String description;
    //所属列表
    public String category;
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
    public AppRecommendItem(String title, String packageName, String url,
                            String description, String category) {
        this.title = title;
        this.packageName = packageName;
        this.url = url;
        this.description = description;
        this.category = category;
        this.state = -1;
    }
}
