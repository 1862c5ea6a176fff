/*
 * One-method callback that carries only the current offset, as an int.
 */
package unnamed;

/**
 * Told by the drawer (SlidingDragViewGroup) its scroll offset while a finger drags it.
 */
public interface ScrollListener {
    void onScroll(int offset);
}
