/*
 * Mutable record of one entry drawn by LockInfoView: package name, count, pending intent, last
 * click time, bounds and an icon variant.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.graphics.RectF;

import com.velrotia.lock.ui.LockInfoView;

public class LockInfoEntry {

    final LockInfoView owner;

    public String packageName;

    public int count;

    public PendingIntent intent;

    public long lastClickMillis;

    public Rect bounds;

    public RectF boundsF;
    
    public int iconVariant;


    private LockInfoEntry(LockInfoView owner) {
        this.owner = owner;
        packageName = null;
        count = 0;
        intent = null;
        lastClickMillis = 0L;
        iconVariant = 0;
    }

    /**
     * The handler argument is not stored; this constructor only delegates to the private one.
     */
    public LockInfoEntry(LockInfoView owner, LockInfoHandler unused) {
        this(owner);
    }

}
