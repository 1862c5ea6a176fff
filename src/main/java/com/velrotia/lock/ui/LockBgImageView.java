/*
 * ImageView for a lock background that never consumes touches, so they go on to its parent. The
 * draw and invalidate overrides only delegate to the superclass and then call logTrace, whose body
 * is empty. setBgMaskAlphaValue turns a 0–1 fraction into a 0–255 alpha.
 */
package com.velrotia.lock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class LockBgImageView extends ImageView {

    private int bgMaskAlpha;
    private Rect dirtyRect;
    private boolean maskEnabled = true;

    public LockBgImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initRect(context);
    }

    public LockBgImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initRect(context);
    }

    private void initRect(Context context) {
        dirtyRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        logTrace("===========onDraw=========");
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means every touch, including ACTION_DOWN, is left for the parent to
        // handle.
        return false;
    }

    public void setBgMaskAlphaValue(float alpha) {
        // Truncates toward zero: 0.5 gives 127, 1.0 gives 255.
        bgMaskAlpha = (int) (alpha * 255);
    }

    @Override
    public void invalidate(Rect dirty) {
        super.invalidate(dirty);
        logTrace("==========invalidate(Rect dirty)==========");
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
        logTrace("=========invalidate(int l, int t, int r, int b)=======");
    }

    @Override
    public void invalidate() {
        super.invalidate();
        logTrace("=============invalidate()==========");
    }

    // Trace output is disabled.
    private void logTrace(String msg) {
    }

}
