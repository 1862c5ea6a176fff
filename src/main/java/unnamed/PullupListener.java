/*
 * One-method callback with no arguments; implementers learn only that the drawer opened.
 */
package unnamed;

/**
 * Told by the drawer (SlidingDragViewGroup) when it goes from closed to open.
 */
public interface PullupListener {
    void onDrawerOpened();
}
