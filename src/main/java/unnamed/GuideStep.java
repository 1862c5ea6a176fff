package unnamed;

import android.view.View;

/** 设置项的数据 */
public class GuideStep {
    /**
     * Mutable holder for one settings row; titleRes and iconRes hold resource ids.
     */
    public int titleRes;
    public int iconRes;
    public boolean checked;
    public String subtitle;
    public int viewType;
    public int type;
    public boolean enabled;
    public View.OnClickListener switchListener;
    public View.OnClickListener clickListener;
}
