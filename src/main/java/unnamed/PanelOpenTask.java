/*
 * Shows the panel open while background apps are killed, then closes it. In PanelHandler, 105 sets
 * the open offset and 106 sets the closed offset.
 */
package unnamed;

import com.velrotia.lock.drag.SlidingDragPanelView;

public class PanelOpenTask implements Runnable {
    private final SlidingDragPanelView view;

    public PanelOpenTask(SlidingDragPanelView view) {
        this.view = view;
    }

    @Override
    public void run(){
        SlidingDragPanelView.getHandler(view).sendEmptyMessage(105);
        AppEnvironment.killBackgroundApps(SlidingDragPanelView.getContext(view));
        // Removing 105 drops it if it is still queued, so the handler may go straight to the
        // closed state.
        SlidingDragPanelView.getHandler(view).removeMessages(105);
        SlidingDragPanelView.getHandler(view).sendEmptyMessage(106);
    }
}
