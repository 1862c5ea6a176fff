/*
 * Shared constants: PRESSED holds only the pressed attribute, and NORMAL holds no state at all.
 */
package unnamed;

/**
 * The two state sets the lock screen gives its drawables. Callers compare them by identity, so
 * each is one shared array.
 */
public class DrawableStates {
    public static final int[] PRESSED = new int[]{android.R.attr.state_pressed};
    public static final int[] NORMAL = new int[]{};
}
