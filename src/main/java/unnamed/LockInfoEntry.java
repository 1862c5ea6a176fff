package unnamed;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.graphics.RectF;

import com.velrotia.lock.ui.LockInfoView;

public class LockInfoEntry {

    final LockInfoView owner;

    public String text;

    public int type;

    public PendingIntent intent;

    public long delayMillis;

    public Rect bounds;

    public RectF boundsF;
    
    public int index;


    private LockInfoEntry(LockInfoView owner) {
        this.owner = owner;
        text = null;
        type = 0;
        intent = null;
        delayMillis = 0L;
        index = 0;
    }

    public LockInfoEntry(LockInfoView owner, LockInfoHandler unused) {
        this(owner);
    }

}
