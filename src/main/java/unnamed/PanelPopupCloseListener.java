/*
 * When the popup it listens to is dismissed, it also dismisses the sliding panel's tip popup if
 * that popup exists and is still showing.
 */
package unnamed;

import android.widget.PopupWindow;

import com.velrotia.lock.drag.SlidingDragPanelView;

public class PanelPopupCloseListener implements PopupWindow.OnDismissListener {

	private final SlidingDragPanelView view;

	public PanelPopupCloseListener(SlidingDragPanelView view) {
		this.view = view;
	}

	@Override
	public void onDismiss() {
        if(SlidingDragPanelView.getTipPopup(view) != null && SlidingDragPanelView.getTipPopup(view).isShowing()){
            SlidingDragPanelView.getTipPopup(view).dismiss();
        }
	}
}
