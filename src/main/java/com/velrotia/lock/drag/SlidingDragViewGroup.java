/*
 * A vertical drawer whose open amount is this layout's own scroll offset: scrollY 0 is closed and
 * viewHeight minus barHeight is fully open. It needs a SlidingDragBarView child with id handle and
 * a SlidingDragPanelView child with id content. Touches arrive through onInterceptTouchEvent and
 * onTouchEvent while expanded, or are fed by a caller through prepareMoveAction and
 * handleTouchMove while collapsed; moves call moveViewGroup, and releases either snap open or
 * closed or start a Scroller animation. computeScroll steps that animation, clamps it to the range
 * and calls openDrawer or closeDrawer at either end, which update expanded and notify the
 * listeners.
 */
package com.velrotia.lock.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.velrotia.lock.R;
import com.velrotia.lock.ui.LockView;

import unnamed.PulldownListener;
import unnamed.PullupListener;
import unnamed.ScrollListener;

public class SlidingDragViewGroup extends LinearLayout {

    private int barHeight;


    /**
     * Vertical movement in pixels, measured from downY, below which a touch on the open drawer
     * counts as a tap on the content panel rather than a drag.
     */
    private final static float TAP_THRESHOLD = 20.0f;

    /**
     * Sentinel positions for moveViewGroup, checked before the value is treated as a touch y: the
     * first scrolls to viewHeight, the second to 0.
     */
    private static final int EXPANDED_FULL_OPEN = -10001;
    private static final int COLLAPSED_FULL_CLOSED = -10002;

    private boolean expanded;// 是否是打开的内容
    /**
     * Extra scroll in pixels, 32 dp, added once a drag has pulled the drawer more than 10 pixels
     * open.
     */
    private int handleOffset;
    private SlidingDragBarView handleBar;
    private SlidingDragPanelView contentPanel;

    private boolean touchingDragView; // 是否手指接触Transition view

    private int viewHeight;
    private int viewTop; //内容部分距离底部的Y坐标

    private Scroller scroller;
    private boolean animating;// 是否正在执行动画
    private boolean tracking; // 是否正在追踪按下去的位置和移动到的位置

    /**
     * While expanded, a gesture whose downY lies below this line (83 dp) is consumed by
     * handleTouchEvent without moving the drawer.
     */
    private int expandLimitY;
    /**
     * While expanded, a tap above this line (66 dp) that hits no content item collapses the
     * drawer.
     */
    private int closeThresholdY;

    private PulldownListener closeListener;
    private PullupListener openListener;

    private ScrollListener handleOffsetListener;

    private LockView lockView;


    /**
     * Y of the last event seen by onInterceptTouchEvent; once it returns true, later events go
     * straight to onTouchEvent, so this keeps the y where interception began.
     */
    private int downY;
    private final Rect hitRect = new Rect();

    // duration in ms
    private int animDuration = 200;

    public SlidingDragViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        float scale = getResources().getDisplayMetrics().density;
        // Pixel thresholds are derived from dp once here; at density 2, handleOffset is 64,
        // expandLimitY 166 and closeThresholdY 132.
        handleOffset = (int) (32 * scale);

        expandLimitY = (int) (83 * scale);
        closeThresholdY = (int) (66 * scale);

        logMessage("=================cu=" + this.getY() + ",  " + scroller.getCurrY() + ",  " + scroller.getFinalY() + ",  " + this.getTop() + ",  " + this.getScrollY());

        this.setAlwaysDrawnWithCacheEnabled(false);
    }

    public void setHandleOffsetListener(ScrollListener listener) {
        handleOffsetListener = listener;
    }

    public SlidingDragViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onFinishInflate() {
        logMessage("=========onFinishInflate======");
        // A missing child with either id makes inflation fail here, so the rest of the class uses
        // handleBar and contentPanel without null checks.
        handleBar = (SlidingDragBarView) findViewById(R.id.handle);
        if (handleBar == null) {
            throw new IllegalArgumentException("The handle attribute is must refer to an existing child.");
        }

        contentPanel = (SlidingDragPanelView) findViewById(R.id.content);
        if (contentPanel == null) {
            throw new IllegalArgumentException("The content attribute is must refer to an existing child.");
        }

        contentPanel.setParentView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        logMessage("==========onMeasure=========");
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The size math below needs real bounds, so an UNSPECIFIED width or height is rejected.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = this.handleBar;
        logMessage("===========widthMeasureSpec=" + widthMeasureSpec + ",  heightMeasureSpec=" + heightMeasureSpec);
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);


        // The content gets the height left under the handle: with a 1920 pixel spec and a 100
        // pixel handle it is measured exactly 1820 high, while the group itself keeps all 1920.
        int height = heightSize - handle.getMeasuredHeight();

        int visibleHeight = heightSize;

        contentPanel.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, visibleHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        logMessage("==========dispatchDraw=========");
        super.dispatchDraw(canvas);
    }

    public void closeIfExpanded() {
        if (expanded) {
            closeDrawer();
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // viewHeight and barHeight drive every drag and snap calculation, and stay 0 until the
        // first layout.
        viewHeight = b - t;
        barHeight = handleBar.getHeight();
    }

    public int getViewHeight() {
        return viewHeight;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        logMessage("=======onInterceptTouchEvent======");
        touchingDragView = false;
        int action = event.getAction();
        boolean handled = false;

        float x = event.getX();
        float y = event.getY();

        downY = (int) y;

        logMessage("===============x=" + x + ",  y=" + y);

        // While expanded, the hit frame is stretched up to the top left corner, so any touch above
        // and left of the panel's bottom right corner counts as inside.
        contentPanel.getHitRect(hitRect);

        Rect frame = new Rect(hitRect);

        if (expanded) {
            frame.set(0, 0, frame.right, frame.bottom);
        }

        logMessage("=====0000000=====frame=" + frame + ",  ========mTracking=" + tracking + ",  mExpanded="
                + expanded + ", contain=" + frame.contains((int) x, (int) y));

        // Intercepts when tracking or inside the frame, and then only if expanded or tracking a
        // touch outside the frame; a touch inside the panel of a closed drawer is left to the
        // children.
        if (tracking
                || frame.contains((int) x, (int) y)) {
            if (!(frame.contains((int) x, (int) y)) || expanded) {
                logMessage("=====onInterceptTouchEvent=======action=" + action);

                if (action == MotionEvent.ACTION_DOWN) {

                    tracking = true;

                    logMessage("========top=" + handleBar.getTop() + ",  mParentViewHeight=" + parentHeight + ",  mViewHeight=" + viewHeight + ", y=" + y);
                    beginTracking(0);
                }

                touchingDragView = true;
                handled = true;
            }
        }

        return handled;
    }

    private int parentHeight;

    /**
     * Entry point for a drag that starts while collapsed: it records parentHeight and, through
     * beginTracking, sets tracking and animating so handleTouchMove will move the drawer.
     */
    public void prepareMoveAction(MotionEvent event, int parentHeight) {
        logMessage("===========prepareMoveAction=========");
        this.parentHeight = parentHeight;
        tracking = true;
        int y = viewHeight - barHeight;
        beginTracking(y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        logMessage("============onTouchEvent========action=" + event.getAction());


        float x = event.getX();
        float y = event.getY();

        contentPanel.getHitRect(hitRect);

        logMessage("=====0000000=====frame=" + hitRect + ",  ========mTracking=" + tracking + ",  mExpanded="
                + expanded + ", mIsTouchingDragView=" + touchingDragView);

        final boolean canHandle;

        // Only a gesture intercepted while the drawer is open reaches handleTouchEvent; anything
        // else returns false, so the event is not consumed.
        if (tracking && expanded && touchingDragView) {
            canHandle = handleTouchEvent(event);
        } else {
            canHandle = false;
        }

        return canHandle;
    }

    private boolean handleTouchEvent(MotionEvent event) {
        logMessage("===========onTouchEventHandle==========action=" + event.getAction() + ",  mExpanded=" + expanded + ",  y=" + event.getY());

        int index = -1;

        if (expanded) {
            logMessage("=========mContent.getTouchIndex(event)=" + contentPanel.getTouchIndex(event) + ", top=" + handleBar.getTop());
            logMessage("==========Math.abs(event.getY()=" + Math.abs(event.getY()) + ",  mdownY=" + downY);

            // A near-stationary touch is first offered to the content panel; an index above -1
            // means the panel reported an item under the finger.
            if (Math.abs(event.getY() - downY) < TAP_THRESHOLD) {
                logMessage("==========index=" + contentPanel.getTouchIndex(event));
                index = contentPanel.getTouchIndex(event);

                if (contentPanel.getTouchIndex(event) > -1) {
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        tracking = false;
                    }

                    // If the panel consumes the event, the drawer neither moves nor snaps.
                    boolean result = contentPanel.handleTouch(event, this);
                    logMessage("===========result=" + result);

                    if (result) {
                        return true;
                    }
                } else if (downY < closeThresholdY && event.getAction() == MotionEvent.ACTION_UP) {
                    animateCollapse();
                    tracking = false;
                    return true;
                }
            }
        }

        // Gestures that started below expandLimitY on an open drawer are swallowed here, so only
        // drags starting near the top can close it.
        if (expanded && downY > expandLimitY) {
            return true;
        }

        if (tracking) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    logMessage("===============index=" + index + ",  event.getY()=" + event.getY() + ",  mDownY=" + downY);
                    // A move drags the drawer when no item was hit, or when the finger has left
                    // the tap zone; index stays -1 unless the tap test above ran.
                    if (index < 0 || (index > -1 && Math.abs(event.getY() - downY) >= TAP_THRESHOLD)) {
                        moveViewGroup((int) event.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Converts the release y into how far open the drawer is. With viewHeight 1920
                    // and barHeight 100, releasing at y 1200 gives 620, below half the height, so
                    // the drawer animates back to 0; releasing at 500 gives 1320 and it animates
                    // open.
                    viewTop = (int) (viewHeight - barHeight - event.getY());
                    if (viewTop < 0) {
                        viewTop = 0;
                    }

                    if (viewTop > viewHeight) {
                        viewTop = viewHeight - barHeight;
                    }

                    logMessage("=======VIEW======viewTop=" + viewTop);

                    if (viewTop == 0) {
                        closeDrawer();
                    } else if (viewTop == viewHeight) {
                        openDrawer();
                    } else if (viewTop < getHeight() / 2) {
                        startMoveAnim(getScrollY(), 0 - getScrollY(), animDuration);
                    } else {
                        // The animation starts where moveViewGroup left the drawer and targets
                        // viewHeight; computeScroll clamps it to viewHeight - barHeight, where the
                        // drawer is marked open.
                        startMoveAnim(getScrollY(), viewHeight - getScrollY(), animDuration);
                    }

                    tracking = false;

                    break;


            }

        }

        // The event counts as handled while tracking or animating; otherwise the LinearLayout
        // default applies.
        return tracking || animating || super.onTouchEvent(event);
    }

    /**
     * Drag driver for a collapsed drawer, called with the finger y as startY; it returns false at
     * once when already expanded and only acts while tracking, which prepareMoveAction sets.
     */
    public boolean handleTouchMove(MotionEvent event, int startY) {
        logMessage("===========action=" + event.getAction() + ",  mExpanded=" + expanded + ",  mTracking=" + tracking);
        if (expanded) {
            return false;
        }

        if (tracking) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveViewGroup(startY);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Unlike handleTouchEvent, this clamps to viewHeight, and reaching viewHeight
                    // minus barHeight opens at once instead of animating.
                    int realOffset = viewHeight - barHeight - startY;
                    if (realOffset < 0) {
                        realOffset = 0;
                    }
                    if (realOffset > viewHeight) {
                        realOffset = viewHeight;
                    }

                    // This local shadows the field; the animations below start from this.viewTop,
                    // the last position moveViewGroup scrolled to, including handleOffset.
                    int viewTop = realOffset;

                    logMessage("=====Test========viewTop=" + viewTop);

                    if (viewTop == 0) {
                        closeDrawer();
                        invalidate();
                    } else if (viewTop >= viewHeight - barHeight) {
                        openDrawer();
                        invalidate();
                    } else if (viewTop < getHeight() / 2) {
                        startMoveAnim(this.viewTop, 0 - this.viewTop, animDuration);
                    } else {
                        startMoveAnim(this.viewTop, viewHeight - this.viewTop, animDuration);
                    }

                    tracking = false;

                    break;
            }
        }

        return tracking || animating || super.onTouchEvent(event);
    }

    /**
     * Both flags are raised before scrolling starts; computeScroll then drives scrollY from startY
     * by dy over duration milliseconds.
     */
    public void startMoveAnim(int startY, int dy, int duration) {
        logMessage("===VIEW======startMoveAnim=====startY=" + startY + ",  dy=" + dy);
        tracking = true;
        animating = true;
        scroller.startScroll(0, startY, 0, dy, duration);
        invalidate();

    }


    public void setLockView(LockView view) {
        lockView = view;
    }


    public void notifyLockView(boolean isMoveToLeft) {
        // Does nothing until setLockView has been called.
        if (lockView != null) {
            lockView.setUnlockPending(isMoveToLeft);
        }
    }


    @Override
    public void computeScroll() {
        // Runs on each draw pass while the Scroller has an active animation; postInvalidate at the
        // end requests the next frame.
        if (scroller.computeScrollOffset()) {
            int x = this.getScrollX();
            int oldY = this.getScrollY();
            int newX = scroller.getCurrX();
            int y = scroller.getCurrY();

            logMessage("==========y=" + y + ",  oldY=" + oldY);

            if (x != newX
                    || oldY != y) {

                logMessage("========VIEW=======x=" + newX + ", y=" + y + ",  top=" + this.getTop());


                // Positions past either end are clamped, and landing on an end settles the drawer:
                // at 0 it shows the handle and closes, at viewHeight minus barHeight it hides the
                // handle and opens, and in both cases the animation stops.
                if (y <= 0) {
                    y = 0;
                } else if (y >= viewHeight - barHeight) {
                    y = viewHeight - barHeight;
                }


                if (y == 0) {
                    handleBar.setCanDrawHandle(true);
                    closeDrawer();
                    scroller.abortAnimation();
                    animating = false;
                } else if (y == viewHeight - barHeight) {
                    handleBar.setCanDrawHandle(false);
                    openDrawer();
                    scroller.abortAnimation();
                    animating = false;
                }

                logMessage("=====33===VIEW=======x=" + newX + ", y=" + y + ",  top=" + this.getTop());
                scrollTo(newX, y);
            }


            this.postInvalidate();
        }
    }

    /**
     * Marks a drag in progress; on a collapsed drawer it also raises animating, which makes the
     * touch handlers report events as handled.
     */
    private void beginTracking(int startY) {
        tracking = true;
        if (!expanded) {
            animating = true;
        }
    }

    /**
     * Scrolls the drawer to match a finger at newY, measured from this view's top, or to a
     * sentinel end position.
     */
    public void moveViewGroup(int newY) {
        logMessage("========moveViewGroup======position=" + newY);
        if (newY == EXPANDED_FULL_OPEN) { //打开位置
            handleBar.setCanDrawHandle(false);
            scrollTo(0, viewHeight);
        } else if (newY == COLLAPSED_FULL_CLOSED) { //关闭位置
            logMessage("================close==========");

            handleBar.setCanDrawHandle(true);
            scrollTo(0, 0);
        } else {
            // Example with viewHeight 1920, barHeight 100 and handleOffset 64: newY 1500 gives
            // viewTop 320, past 10, so the handle is hidden and the scroll becomes 384; the second
            // clamp keeps the offset from pushing past 1820.
            viewTop = viewHeight - barHeight - newY;

            if (viewTop <= 0) {
                viewTop = 0;
            }

            if (viewTop >= viewHeight - barHeight) {
                viewTop = viewHeight - barHeight;
            }

            logMessage("=============mViewTop=" + viewTop + ",  mViewHeight=" + viewHeight + ",  position=" + newY + ",  y=" + this.getScrollY() + ",  delta=" + (this.getScrollY() - viewTop));

            if (viewTop > 10) {
                handleBar.setCanDrawHandle(false);
                viewTop = viewTop + handleOffset;
            } else {
                handleBar.setCanDrawHandle(true);
            }

            if (viewTop >= viewHeight - barHeight) {
                viewTop = viewHeight - barHeight;
            }

            scrollTo(0, viewTop);
            // handleOffsetListener must be set through setHandleOffsetListener before any drag
            // reaches this line; it receives the final scroll value.
            handleOffsetListener.onScroll(viewTop);
        }
    }

    /**
     * Unlike openDrawer, this clears expanded and notifies the close listener on every call, even
     * when the drawer is already closed.
     */
    public void closeDrawer() {
        logMessage("========closeDrawer========");
        // jump to the closed position only when no scroll animation is running
        if (!scroller.computeScrollOffset()) {
            moveViewGroup(COLLAPSED_FULL_CLOSED);
        }

        expanded = false;

        if (closeListener != null) {
            closeListener.onDrawerClosed();
        }
    }

    private void animateCollapse() {
        // Animates scrollY from its current value back to 0, where computeScroll closes the
        // drawer.
        startMoveAnim(this.getScrollY(), 0 - this.getScrollY(), animDuration);
    }

    /**
     * Animates to the fully open position, where computeScroll marks the drawer open.
     */
    public void open() {
        startMoveAnim(this.getScrollY(), viewHeight - barHeight - this.getScrollY(), animDuration);
    }

    public void close() {
        animateCollapse();
    }

    public void resetContentPanel() {
        contentPanel.reset();
    }

    @Override
    public void invalidate(Rect dirty) {
        logMessage("=======invalidate(Rect dirty)====");

        super.invalidate(dirty);
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        logMessage("=====invalidate(int l, int t, int r, int b)=====l=" + t + ", b=" + b);

        super.invalidate(l, t, r, b);
    }

    @Override
    public void invalidate() {
        logMessage("==========invalidate() =====");

        // lockView must be set through setLockView before this runs. While the number lock is
        // shown, the redraw is routed to lockView instead.
        if (lockView.isNumLockVisible()) {
            lockView.invalidate();
        } else {
            super.invalidate();
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        logMessage("=======invalidateDrawable(Drawable drawable)=======");

        super.invalidateDrawable(drawable);
    }

    /**
     * Only the first call after a close changes state; it clears animating and notifies the open
     * listener once.
     */
    public void openDrawer() {
        logMessage("=======openDrawer=====mExpanded=" + expanded);
        if (!expanded) {
            expanded = true;
            animating = false;

            if (openListener != null) {
                openListener.onDrawerOpened();
            }
        }
    }


    public void setOnDrawerOpenListener(PullupListener listener) {
        openListener = listener;
    }


    public void setOnDrawerCloseListener(PulldownListener listener) {
        closeListener = listener;
    }


    public boolean isExpanded() {
        return expanded;
    }


    public boolean isTracking() {
        return tracking;
    }

    private void logMessage(String msg) {
    }
}
