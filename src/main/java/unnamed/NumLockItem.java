/*
 * Data for one number-lock key: its label text, bounds and enabled flag, tied to the NumLockView
 * that owns it.
 */
package unnamed;

import android.graphics.RectF;

import com.velrotia.lock.ui.NumLockView;

public class NumLockItem {

    final NumLockView owner;
    public String text;

    public RectF bounds;

    public boolean enabled;

    private NumLockItem(NumLockView owner) {
        this.owner = owner;
    }

    public NumLockItem(NumLockView owner, NumLockViewHandler unused) {
        this(owner);
    }

}
