package unnamed;

import android.graphics.Rect;

import com.velrotia.lock.ui.LockView;

public class LockViewScrollListener implements ScrollListener {

    final LockView view;


    public LockViewScrollListener(LockView lockview) {
        super();
        view = lockview;
    }

    public void onScroll(int offset) {
        float f1;
        float f2 = 1.0F;
        Rect rect = LockView.getDrawerRect(view);
        if (LockView.getInfoView(view) != null) {
            LockView.getInfoView(view).getHitRect(rect);
        }
        if (LockView.isLockActive(view) && LockView.getInfoView(view) != null) {
            if (LockView.getDrawerTop(view) < LockView.getScreenHeight(view) - LockView.getInfoView(view).getInfoHeight()) {
                f1 = (float) (LockView.getInfoView(view).getInfoHeight() - offset - LockView.getPadding(view))
                        / (float) LockView.getInfoView(view).getInfoHeight();
                if (f1 > 1F) {
                    f1 = 1F;
                } else if (f1 < 0.0F) {
                    f1 = 0.0F;
                }
            } else {
                f1 = 0.0F;
            }
            float f3 = (float) offset / (float) LockView.getDrawer(view).getHeight();
            if (!(f3 > 1F)) {
                f2 = f3 < 0.0F ? 0.0F : f3;
            }
        } else if (!LockView.isLockActive(view) && LockView.getNumLockView(view) != null) {
            f1 = 1.0F - (float) offset
                    / (float) LockView.getDrawer(view).getHeight();
            f2 = -1F;
        } else {
            f2 = -1F;
            f1 = 0.0F;
        }
        LockView.doUpdateAlpha(view, f1, f2);
    }

}
