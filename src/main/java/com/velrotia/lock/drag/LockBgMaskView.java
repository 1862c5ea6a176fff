/*
 * An ImageView that draws exactly as its superclass does, while holding an alpha level set through
 * setAlphaValue and a mask rectangle fixed at construction; its draw and invalidate overrides log
 * and then hand off to ImageView unchanged.
 */
package com.velrotia.lock.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LockBgMaskView extends ImageView {
    /**
     * Alpha on a 0 to 255 scale, or -1 until setAlphaValue is first called.
     */
    private int alphaValue = -1;
    private Rect maskRect = null;
    private int cachedAlpha = -1;

    public LockBgMaskView(Context context) {
        super(context);
        initData(context);
    }

    public LockBgMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        logMessage("=========Test=====initData===========");

        maskRect = new Rect();
        // The mask covers a fixed 1080 by 1920 pixel area from the origin, whatever size the view
        // is measured at.
        maskRect.set(0, 0, 1080, 1920);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        logMessage("===========onDraw====mAlphaValue=" + alphaValue + ",  mRect=" + maskRect);

        super.onDraw(canvas);
    }

    @Override
    public void invalidate(Rect dirty) {
        logMessage("=======invalidate(Rect dirty)====");

        super.invalidate(dirty);
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        logMessage("=====invalidate(int l, int t, int r, int b)=====");

        super.invalidate(l, t, r, b);
    }

    @Override
    public void invalidate() {
        logMessage("==========invalidate() =====");

        super.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        logMessage("======Test===2==draw====mAlphaValue=" + alphaValue);
    }

    public void setAlphaValue(float alphaValue) {
        logMessage("==Test==onDraw===setAlphaValue======alphaValue=" + alphaValue);

        // Scales a 0 to 1 fraction to 0 to 255 without clamping; the cast truncates, so 0.5 gives
        // 127 rather than 128.
        this.alphaValue = (int) (alphaValue * 255);
    }

    private void logMessage(String msg) {
    }
}
