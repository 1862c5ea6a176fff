/*
 * Message handler for the sliding drag panel. It opens and closes the drawer, shows and hides the
 * hint, and moves the panel between its open and closed offsets, redrawing the view after each
 * hint or offset change.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.drag.SlidingDragPanelView;

public class PanelHandler extends Handler {

	private final SlidingDragPanelView view;

	public PanelHandler(SlidingDragPanelView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message message) {
        SlidingDragPanelView.logDebug(view, "==============what="+message.what);
		switch (message.what) {
			case 100:    //open slidingpanel
				SlidingDragPanelView.getDrawer(view).open();
				break;
			case 101:   //close slidingpanel
                SlidingDragPanelView.getDrawer(view).close();
				break;

			case 102:
				SlidingDragPanelView.setHintVisible(view, false);
                removeMessages(103);
				// Pending 103 messages on this handler are removed first. The view's handler then
				// gets a new 103 after 3000 ms, which brings the hint back.
				SlidingDragPanelView.getHandler(view).sendEmptyMessageDelayed(103, 3000);
				break;
			case 103:
				SlidingDragPanelView.setHintVisible(view, true);
				view.invalidate();
				break;
			case 104:
				view.invalidate();
				break;
			case 105:
				SlidingDragPanelView.setHintVisible(view, false);
				SlidingDragPanelView.setOffset(view, SlidingDragPanelView.getOpenOffset(view));
				view.invalidate();
				break;
			case 106:
				SlidingDragPanelView.setHintVisible(view, false);
				SlidingDragPanelView.setOffset(view, SlidingDragPanelView.getClosedOffset(view));
				// The hint returns 3000 ms after the panel moves to its closed offset.
				sendEmptyMessageDelayed(103, 3000);
				view.invalidate();
				break;
		}
	}
}
