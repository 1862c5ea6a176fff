package unnamed;

import android.content.Context;
import android.view.View;

import com.velrotia.lock.ui.LockView;

public class ViewCacheTask implements Runnable {

    final LockView view;
    final View target;
    final Context context;


    public ViewCacheTask(LockView lockview, View view1, Context context1) {
        super();
        view = lockview;
        target = view1;
        context = context1;
    }

    public void run() {
        target.setDrawingCacheEnabled(true);
        BitmapUtils.addWatermark(target.getDrawingCache(), context);
        target.setDrawingCacheEnabled(false);
        target.destroyDrawingCache();
        LockView.setPendingRefresh(view, true);
    }
}
