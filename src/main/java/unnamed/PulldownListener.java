/*
 * One-method callback with no arguments; implementers learn only that a close happened.
 */
package unnamed;

/**
 * Told by the drawer (SlidingDragViewGroup) each time it closes.
 */
public interface PulldownListener {
    void onDrawerClosed();
}
