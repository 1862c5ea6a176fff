/*
 * Cancel-button handler for the sliding panel. It dismisses the tip and menu popups, each only if
 * it exists and is showing, then records the "lockmodecancelbutton" analytics event.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.drag.SlidingDragPanelView;

public class PanelCancelClickListener implements View.OnClickListener {

    private final SlidingDragPanelView view;

    public PanelCancelClickListener(SlidingDragPanelView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        if(SlidingDragPanelView.getTipPopup(view) != null && SlidingDragPanelView.getTipPopup(view).isShowing()){
            SlidingDragPanelView.getTipPopup(view).dismiss();
        }
        if(SlidingDragPanelView.getMenuPopup(view) != null && SlidingDragPanelView.getMenuPopup(view).isShowing()){
            SlidingDragPanelView.getMenuPopup(view).dismiss();
        }

        // The event is logged whether or not any popup was open.
        AnalyticsTracker.getInstance(SlidingDragPanelView.getContext(view)).trackEvent("lockmodecancelbutton");
    }
}
