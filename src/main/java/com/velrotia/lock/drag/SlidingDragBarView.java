/*
 * An ImageView with a transparent background that paints a small handle drawable centred in its
 * own area while canDrawHandle is set. The handle size is fixed from screen density at
 * construction, the width is captured in onLayout, and onDraw combines that width with the current
 * height to place the handle. SlidingDragViewGroup switches the handle off once its drawer is
 * pulled open and back on when it closes.
 */
package com.velrotia.lock.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velrotia.lock.R;

public class SlidingDragBarView extends ImageView {
    private int handleWidth;
    private int handleHeight;
    private Rect boundingRect = null;
    private Rect handleRect = null;
    private boolean canDrawHandle = true;
    private Drawable backgroundDrawable = null;
    private Drawable handleDrawable = null;


    public SlidingDragBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SlidingDragBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts the handle's 26 by 6 dp size to pixels, rounding to nearest: at density 1.5, 26
     * becomes 39.5 and casts to 39, and 6 becomes 9.5 and casts to 9.
     */
    public void initView(Context context) {
        logMessage("============SlidingDragBarView======");

        backgroundDrawable = context.getResources().getDrawable(R.drawable.transparent);
        handleDrawable = context.getResources().getDrawable(R.drawable.handler);
        setBackgroundDrawable(backgroundDrawable);

        float scale = context.getResources().getDisplayMetrics().density;
        handleWidth = (int) (26 * scale + 0.5);
        handleHeight = (int) (6 * scale + 0.5);

        handleRect = new Rect();
        boundingRect = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        logMessage("=============draw========");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        logMessage("======mCanDrawHandler=" + canDrawHandle + ",  mHandleRect=" + handleRect);
        // Only right minus left of boundingRect is used, which is the view width: for width 1080,
        // height 100 and a 52 by 12 handle, the bounds are 514,44 to 566,56.
        if (canDrawHandle) {
            int l, t, r, b;
            l = (boundingRect.right - boundingRect.left - handleWidth) / 2;
            t = (this.getHeight() - handleHeight) / 2;

            r = l + handleWidth;
            b = t + handleHeight;
            handleDrawable.setBounds(l, t, r, b);
            handleDrawable.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        logMessage("============onLayout===========");

        // boundingRect keeps the coordinates given in the parent, so locally only its width is
        // meaningful.
        boundingRect.set(l, t, r, b);
        handleRect.set((r - l - handleWidth) / 2, t, ((r - l - handleWidth) / 2) + handleWidth, b);

        logMessage("========mBoundingRect=" + boundingRect);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCanDrawHandle(boolean canDraw) {
        canDrawHandle = canDraw;
    }

    private void logMessage(String msg) {
    }
}
