/*
 * Sets the lock view's background to a blurred image, preferring the given bitmap and otherwise
 * the wallpaper resource.
 */
package unnamed;

import android.graphics.Bitmap;

import com.velrotia.lock.ui.LockView;

public class WallpaperApplyTask implements Runnable {

    final LockView view;
    final Bitmap bitmap;
    final int wallpaperResId;


    public WallpaperApplyTask(LockView view, Bitmap bitmap, int wallpaperResId) {
        this.view = view;
        this.bitmap = bitmap;
        this.wallpaperResId = wallpaperResId;
    }


    public void run() {
        // A recycled bitmap cannot be drawn, so in that case the code falls through to the
        // resource path.
        if (bitmap != null && !bitmap.isRecycled()) {
            LockView.setBackgroundBitmap(view, BitmapUtils.blurBitmap(
                    LockView.getLockContext(view), bitmap));
            return;
        }
        // -1 means no resource; with neither source the background is left unchanged.
        if (wallpaperResId != -1) {
            LockView.setBackgroundBitmap(view, BitmapUtils.blurResource(
                    LockView.getLockContext(view), wallpaperResId));
        }
    }

}
