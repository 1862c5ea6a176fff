/*
 * Maps the drawer's scroll offset to two alpha values passed to LockView.doUpdateAlpha, one for
 * the info area and one for the bottom; -1 is passed as the bottom value when the lock is not
 * active.
 */
package unnamed;

import android.graphics.Rect;

import com.velrotia.lock.ui.LockView;

public class LockViewScrollListener implements ScrollListener {

    final LockView view;


    public LockViewScrollListener(LockView view) {
        this.view = view;
    }

    public void onScroll(int offset) {
        float alpha;
        float alphaBottom = 1.0F;
        Rect rect = LockView.getDrawerRect(view);
        if (LockView.getInfoView(view) != null) {
            LockView.getInfoView(view).getHitRect(rect);
        }
        if (LockView.isLockActive(view) && LockView.getInfoView(view) != null) {
            if (LockView.getDrawerTop(view) < LockView.getScreenHeight(view) - LockView.getInfoView(view).getInfoHeight()) {
                // Info alpha falls as the drawer opens and is clamped into 0..1; with info height
                // 200, padding 20 and offset 90, alpha is (200-90-20)/200 = 0.45.
                alpha = (float) (LockView.getInfoView(view).getInfoHeight() - offset - LockView.getPadding(view))
                        / (float) LockView.getInfoView(view).getInfoHeight();
                if (alpha > 1F) {
                    alpha = 1F;
                } else if (alpha < 0.0F) {
                    alpha = 0.0F;
                }
            } else {
                alpha = 0.0F;
            }
            // Bottom alpha is the share of drawer height scrolled, clamped into 0..1; offset 150
            // of a 300 drawer gives 0.5, and above 1 it stays at 1.
            float openFraction = (float) offset / (float) LockView.getDrawer(view).getHeight();
            if (!(openFraction > 1F)) {
                alphaBottom = openFraction < 0.0F ? 0.0F : openFraction;
            }
        } else if (!LockView.isLockActive(view) && LockView.getNumLockView(view) != null) {
            // With no active lock but a number lock view present, info alpha is 1 minus the open
            // share and is not clamped.
            alpha = 1.0F - (float) offset
                    / (float) LockView.getDrawer(view).getHeight();
            alphaBottom = -1F;
        } else {
            alphaBottom = -1F;
            alpha = 0.0F;
        }
        LockView.doUpdateAlpha(view, alpha, alphaBottom);
    }

}
