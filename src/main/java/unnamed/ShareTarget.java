/*
 * Holds one share destination found by ShareTargetManager: the resolved activity, its icon, the
 * manager that created it, and fields for on-screen bounds and a timestamp that start unset or at
 * 0.
 */
package unnamed;

import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ShareTarget {

    public Rect bounds;
    public Drawable icon;
    public ResolveInfo resolveInfo;
    long timestamp;
    final ShareTargetManager owner;

    public ShareTarget(ShareTargetManager owner, ResolveInfo resolveInfo, Drawable shareIcon) {
        this.owner = owner;
        this.icon = null;
        this.timestamp = 0;
        this.resolveInfo = resolveInfo;
        this.icon = shareIcon;
    }
}
