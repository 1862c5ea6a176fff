/*
 * Touch handler for the sliding panel. On finger lift, it dismisses any showing tip and menu
 * popups and flips the panel's lock mode.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.velrotia.lock.drag.SlidingDragPanelView;

public class PanelTouchListener implements View.OnTouchListener {

	private final SlidingDragPanelView view;

	public PanelTouchListener(SlidingDragPanelView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // One tap, its up event, switches once.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Returning true for down and move events keeps this listener receiving the gesture,
            // so the up event reaches it.
            return true;
        }

        if(SlidingDragPanelView.getTipPopup(view) != null && SlidingDragPanelView.getTipPopup(view).isShowing()){
            SlidingDragPanelView.getTipPopup(view).dismiss();
        }
        if(SlidingDragPanelView.getMenuPopup(view) != null && SlidingDragPanelView.getMenuPopup(view).isShowing()){
            SlidingDragPanelView.getMenuPopup(view).dismiss();
        }

        SlidingDragPanelView.setLockMode(view,!SlidingDragPanelView.isLockMode(view));

		return true;
	}
}
