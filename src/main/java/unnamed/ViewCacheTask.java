/*
 * Turns on the target view's drawing cache and passes the cached bitmap with a context to
 * BitmapUtils.addWatermark. It then turns the cache off, destroys it, and flags the lock view for
 * a pending refresh.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.velrotia.lock.ui.LockView;

public class ViewCacheTask implements Runnable {

    final LockView view;
    final View target;
    final Context context;


    public ViewCacheTask(LockView view, View target, Context context) {
        this.view = view;
        this.target = target;
        this.context = context;
    }

    public void run() {
        target.setDrawingCacheEnabled(true);
        BitmapUtils.addWatermark(target.getDrawingCache(), context);
        // The cache is only needed for the watermark call, so it is switched off and destroyed
        // straight after.
        target.setDrawingCacheEnabled(false);
        target.destroyDrawingCache();
        LockView.setPendingRefresh(view, true);
    }
}
