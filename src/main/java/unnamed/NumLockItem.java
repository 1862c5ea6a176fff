package unnamed;

import android.graphics.RectF;

import com.velrotia.lock.ui.NumLockView;

public class NumLockItem {

    final NumLockView owner;
    public String text;

    public RectF bounds;

    public boolean enabled;

    private NumLockItem(NumLockView numlockview) {
        super();
        owner = numlockview;
    }

    public NumLockItem(NumLockView numlockview, NumLockViewHandler _handler) {
        this(numlockview);
    }

}
