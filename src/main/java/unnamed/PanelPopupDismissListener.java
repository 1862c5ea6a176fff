/*
 * When the popup it listens to is dismissed, it also dismisses the sliding panel's menu popup if
 * that popup exists and is showing.
 */
package unnamed;

import android.widget.PopupWindow;

import com.velrotia.lock.drag.SlidingDragPanelView;

public class PanelPopupDismissListener implements PopupWindow.OnDismissListener {

	private final SlidingDragPanelView view;

	public PanelPopupDismissListener(SlidingDragPanelView view) {
		this.view = view;
	}

	@Override
	public void onDismiss() {
        if(SlidingDragPanelView.getMenuPopup(view) != null && SlidingDragPanelView.getMenuPopup(view).isShowing())
            SlidingDragPanelView.getMenuPopup(view).dismiss();
	}
}
