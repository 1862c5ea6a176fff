/*
 * Implements a lock screen as a RelativeLayout that stacks a background image, an info panel, a
 * PIN pad and a bottom sliding drawer, and turns touches into unlock, PIN-pad or drawer actions.
 * initViews must run after inflation: it binds the children, picks a random bundled background and
 * registers scroll, open and close listeners on the drawer. setLockState reacts to numbered
 * actions by refreshing the background and panels. Touches pass through onInterceptTouchEvent and
 * onTouchEvent, where a swipe detector and a bottom edge zone choose between unlocking and
 * dragging the drawer. lockActive switches between the info panel and the PIN pad, and helper
 * classes reach private state through the static accessors.
 */
package com.velrotia.lock.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrotia.lock.R;
import com.velrotia.lock.control.LockControl;
import com.velrotia.lock.drag.SlidingDragViewGroup;
import com.velrotia.lock.notification.NAService;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import unnamed.AnalyticsTracker;
import unnamed.AppEnvironment;
import unnamed.LockPic;
import unnamed.LockPicManager;
import unnamed.LockPreferences;
import unnamed.LockViewHandler;
import unnamed.LockViewPulldownListener;
import unnamed.LockViewPullupListener;
import unnamed.LockViewScrollListener;
import unnamed.PermissionChecker;
import unnamed.PulldownListener;
import unnamed.PullupListener;
import unnamed.ScrollListener;
import unnamed.SlideUnlockDetector;
import unnamed.SystemUtils;
import unnamed.ViewCacheTask;
import unnamed.WallpaperApplyTask;

public class LockView extends RelativeLayout {
    private float density;
    /**
     * Minimum swipe length in pixels, set to 50 dp in initViews; at density 2.0 this is 100 px.
     */
    private int swipeThreshold;
    /**
     * Bitmap from the last LockPicManager picture; restoreView prefers it over currentBgRes when
     * it is present and not recycled.
     */
    private Bitmap cachedBitmap;
    private SlidingDragViewGroup drawer;

    private LockPic lockData;
    private PulldownListener closeListener;
    private PullupListener openListener;
    private ScrollListener handleOffsetListener;
    private SlideUnlockDetector swipeTracker;
    private LockPreferences settings;
    private Bitmap backgroundBitmap;
    /**
     * Baseline for the move check in onTouchEvent; ACTION_DOWN resets it to 0, so a move counts
     * once the detector distance exceeds 2.
     */
    private int touchDistance;
    /**
     * Drawable id currently shown, or -1 when a picked bitmap is shown instead; restoreView
     * reapplies it only when it is not -1.
     */
    private int currentBgRes;
    /**
     * Y offset of the drawer's top edge, recomputed in onLayout and subtracted from touch y before
     * it is passed to the drawer.
     */
    private int drawerTop;
    private boolean pendingRefresh;
    /**
     * Height of the bottom band, 30 dp, in which ACTION_DOWN starts a drawer drag.
     */
    private int edgeZone;
    private int padding;
    /**
     * Minimum vertical movement, 2 dp, between forwarded drawer moves; smaller jitter is dropped.
     */
    private int touchSlop;
    /**
     * Whether touches are fed to the swipe detector; cleared while the drawer is dragged so a
     * drawer pull is never read as an unlock swipe.
     */
    private boolean trackSwipe;
    private boolean draggingDrawer;
    private Context context;
    private int screenHeight;
    /**
     * Last y forwarded to the drawer; -1 until the first ACTION_DOWN sets it.
     */
    private int lastY = -1;
    private boolean touchOnInfo = false;
    private boolean unlockPressed = false;
    private boolean notificationPressed = false;
    /**
     * True while the info panel is the active surface, false while the PIN pad is shown;
     * showNumLock clears it and restoreView and setLockState set it again.
     */
    private boolean lockActive = true;
    private ImageView bgImageView = null;
    private NumLockView numLockView = null;
    private LockInfoView infoView = null;
    private boolean enabled = true;
    private Rect drawerRect = new Rect();
    /**
     * When set, the next unlock turns lock mode off in preferences and restores the view instead
     * of dismissing the lock screen.
     */
    private boolean unlockPending = false;
    private int[] lockBgResIds = new int[]{
            R.drawable.lock_1, R.drawable.lock_2,
            R.drawable.lock_3, R.drawable.lock_4,
            R.drawable.lock_5
    };
    private int hongbaoRes = R.drawable.hongbao;
    /**
     * Message 101 on this handler is scheduled with a 300 ms delay by setLockState and cancelled
     * there before each reschedule.
     */
    private Handler handler = new LockViewHandler(this);

    // Static accessors used by the helper classes in the unnamed package.
    public static int getDrawerTop(LockView view) {
        return view.drawerTop;
    }

    public static Context getLockContext(LockView view) {
        return view.context;
    }

    /**
     * Returns the same bitmap so a helper can store and use it in one expression.
     */
    public static Bitmap setBackgroundBitmap(LockView view, Bitmap bitmap) {
        view.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static Rect getDrawerRect(LockView view) {
        return view.drawerRect;
    }

    public static SlidingDragViewGroup getDrawer(LockView view) {
        return view.drawer;
    }

    public static LockInfoView getInfoView(LockView view) {
        return view.infoView;
    }

    public static NumLockView getNumLockView(LockView view) {
        return view.numLockView;
    }

    public static void doResetIfScreenOff(LockView view) {
        view.resetIfScreenOff();
    }

    public static void doUpdateAlpha(LockView view, float alpha, float alphaBottom) {
        view.updateAlpha(alpha, alphaBottom);
    }

    public static boolean isLockActive(LockView view) {
        return view.lockActive;
    }

    /**
     * Returns the value it stored, mirroring setBackgroundBitmap.
     */
    public static boolean setPendingRefresh(LockView view, boolean pendingRefresh) {
        view.pendingRefresh = pendingRefresh;
        return pendingRefresh;
    }

    public static int getScreenHeight(LockView view) {
        return view.screenHeight;
    }

    public static void doFadeInInfo(LockView view) {
        view.fadeInInfo();
    }

    public static int getPadding(LockView view) {
        return view.padding;
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Initial height from display metrics; onLayout and onInterceptTouchEvent later replace it
        // with the view's real height.
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        logDebug("==========mScreenHeight=" + screenHeight);
    }

    /**
     * Must run after the layout is inflated, because every child is found by id, and before
     * touches or setLockState, which rely on the sizes and settings set here. The refresh argument
     * is not read. At density 2.0 the sizes come out as threshold 100 px, edge zone 60 px, padding
     * 40 px and slop 4 px.
     */
    public void initViews(boolean refresh) {
        density = context.getResources().getDisplayMetrics().density;
        swipeThreshold = (int) (density * 50.0F);
        settings = LockPreferences.getInstance(context);
        lockActive = true;
        trackSwipe = true;
        edgeZone = (int) (30.0F * density);
        padding = (int) (20.0F * density);
        touchSlop = (int) (2.0F * density);
        bgImageView = (ImageView) findViewById(R.id.lock_bg_image);
        // Picks one of the five bundled drawables uniformly at random.
        int randomIndex = new Random().nextInt(lockBgResIds.length);
        currentBgRes = lockBgResIds[randomIndex];
        bgImageView.setImageResource(currentBgRes);
        // A TRUE tag marks the normal background as shown; showNumLock sets FALSE when it swaps in
        // backgroundBitmap, and setLockState reads the tag to choose its refresh path.
        bgImageView.setTag(Boolean.TRUE);
        drawer = (SlidingDragViewGroup) findViewById(R.id.lock_drawer);
        drawer.setLockView(LockView.this);
        numLockView = (NumLockView) findViewById(R.id.num_lock_layout);
        // The pad shows only through showNumLock, whether or not it is enabled.
        numLockView.setVisibility(View.GONE);

        infoView = (LockInfoView) findViewById(R.id.lock_info_layout);
        // Starts the info panel in state 1, the same state restoreView uses.
        infoView.update(1);
        initHandleListener();
        initOpenListener();
        initCloseListener();
    }

    private LockPic createDefaultLockData() {
        LockPic pic = new LockPic();
        // A type of -1 marks a placeholder card with no picture behind it.
        pic.type = -1;
        return pic;
    }

    /**
     * Replaces the background only while the screen is off, so the user never sees the picture
     * change.
     */
    private void resetIfScreenOff() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isScreenOn()) {
            resetBackground();
        }
    }

    /**
     * Chooses a new background and keeps lockData, the info panel and backgroundBitmap in step
     * with it. With a notification flagged it shows the hongbao drawable over a placeholder card.
     * Otherwise it takes the next picture from LockPicManager and shows its bitmap when that
     * exists and is not recycled, falling back to a random bundled drawable. The view work runs
     * only when bgImageView is bound.
     */
    private void resetBackground() {
        cachedBitmap = null;
        currentBgRes = -1;
        if (bgImageView != null) {
            if (LockInfoView.hasNotification) {
                if (currentBgRes == hongbaoRes) {
                    return;
                }
                currentBgRes = hongbaoRes;
                lockData = createDefaultLockData();
                bgImageView.setImageResource(currentBgRes);
            } else {
                currentBgRes = -1;
                // When nextPic returns null a placeholder card is used, so infoView.setLockPic
                // never receives null from here.
                lockData = LockPicManager.nextPic();
                if (lockData != null) {
                    cachedBitmap = lockData.bitmap;
                } else {
                    lockData = createDefaultLockData();
                }
                if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                    bgImageView.setImageDrawable(new BitmapDrawable(getResources(), cachedBitmap));
                } else {
                    int randomIndex = new Random().nextInt(lockBgResIds.length);
                    currentBgRes = lockBgResIds[randomIndex];
                    bgImageView.setImageResource(currentBgRes);
                }
            }
            infoView.setLockPic(lockData);
            bgImageView.setTag(Boolean.TRUE);
            // Passes the same bitmap and id that were just shown, so the blurred or cached
            // background follows the visible one.
            loadBackground(cachedBitmap, currentBgRes);
            // Clearing the flag lets scheduleRefresh post a new cache task again.
            pendingRefresh = false;
        }
    }

    /**
     * Dispatches on the numeric action. Action 2 refreshes the picture, closes the drawer, hides
     * the pad and restores the info panel. Action 1 hides the pad, cancels message 101 and resets
     * the drawer panel. Action 3 changes only the background, and action 4 only the info panel.
     * Every action first refreshes the notification flag, because actions 1 and 3 test
     * LockInfoView.hasNotification right after.
     */
    public void setLockState(int action) {
        if (infoView != null) {
            infoView.checkHasNotification();
        }

        if (2 == action) {
            // An ad already showing keeps its current picture; it is only re-bound.
            if (lockData != null && infoView.isAdShowing()) {
                infoView.setLockPic(lockData);
            } else if (Boolean.TRUE.equals(bgImageView.getTag())) {
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(101, 300L);
            } else {
                resetBackground();
            }
            logDebug("==========mDrawerView.isOpened()=" + drawer.isExpanded());
            if (drawer != null && drawer.isExpanded()) {
                drawer.closeDrawer();
            }
            if (settings.isNumLockEnabled()) {
                numLockView.clearInput();
                numLockView.setVisibility(View.GONE);
            } else {
                numLockView.setVisibility(View.GONE);
            }
            infoView.setAlpha(1.0F);
            infoView.setAlphaValue(1.0F);
            infoView.update(action);
            lockActive = true;

        } else if (1 == action) {

            // Switches to the hongbao background only when a notification arrived and it is not
            // already shown, avoiding a reload on each call.
            if (LockInfoView.hasNotification && currentBgRes != hongbaoRes) {
                resetBackground();
            }
            if (settings.isNumLockEnabled()) {
                numLockView.clearInput();
                numLockView.setVisibility(View.GONE);
            } else {
                numLockView.setVisibility(View.GONE);
            }
            handler.removeMessages(101);
            infoView.setAlphaValue(1.0F);
            infoView.setAlpha(1.0F);
            infoView.update(action);
            drawer.resetContentPanel();

        } else if (3 == action) {

            if (LockInfoView.hasNotification && currentBgRes != hongbaoRes) {
                resetBackground();
            }
            infoView.update(action);

        } else if (4 == action) {
            infoView.update(action);
        }
    }

    /**
     * Shows the PIN pad only when it is enabled and lock mode is on; otherwise unlocks straight
     * away. Does nothing while the pad is already up.
     */
    public void tryUnlock() {
        if (lockActive) {
            if (settings.isNumLockEnabled() && settings.isLockMode()) {
                showNumLock();
            } else {
                unlock();
            }
        }
    }

    /**
     * Unlike tryUnlock, the pad is shown whenever it is enabled, whatever lock mode says. With the
     * flag set, a correct PIN then reaches unlock, which turns lock mode off.
     */
    public void setUnlockPending(boolean unlockPending) {
        this.unlockPending = unlockPending;
        if (lockActive) {
            if (settings.isNumLockEnabled()) {
                showNumLock();
            } else {
                unlock();
            }
        }
    }

    /**
     * With unlockPending set, this only turns lock mode off and returns to the lock surface.
     * Otherwise it runs the info panel's pending action, or opens the pending ad when there is
     * none, then asks LockControl to unlock and reports the event.
     */
    public void unlock() {
        if (unlockPending) {
            LockPreferences.getInstance(context).setLockModeAndReport(false, true);
            unlockPending = false;
            restoreView();
        } else {
            // performPendingAction returning false means there was nothing to run, so the pending
            // ad gets the chance instead.
            if (!infoView.performPendingAction()) {
                infoView.openPendingAd();
            }
            LockControl.getInstance().unlock(true);
            if (!AppEnvironment.isSpecialDevice) {
                NAService.clearCurrentNotifications();
            }
            unlockPending = false;
            reportUnlock();
        }
    }

    /**
     * Returns from the PIN pad to the info panel, putting back the picture that showNumLock
     * replaced.
     */
    public void restoreView() {
        lockActive = true;
        // A PIN pad left with cancel must not turn the next unlock into a lock-mode change.
        unlockPending = false;
        if (bgImageView != null) {
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                bgImageView.setImageDrawable(new BitmapDrawable(getResources(), cachedBitmap));
            } else if (currentBgRes != -1) {
                bgImageView.setImageResource(currentBgRes);
            }
            bgImageView.setTag(Boolean.TRUE);
        }

        infoView.setAlpha(1.0F);
        infoView.update(1);
        numLockView.setVisibility(View.GONE);

        // With the drawer open the info panel stays transparent, so it does not show through the
        // drawer.
        if (drawer.isExpanded()) {
            infoView.setAlphaValue(0.0F);
        } else {
            infoView.setAlphaValue(1.0F);
        }
    }

    /**
     * Closes the drawer first so the pad is never covered, then hides the info panel, clears old
     * input and shows the pad. The background swaps to backgroundBitmap only when it is present
     * and not recycled; otherwise the normal picture stays and its tag stays TRUE.
     */
    public void showNumLock() {
        if (drawer != null && drawer.isExpanded()) {
            drawer.closeDrawer();
        }
        lockActive = false;
        infoView.setAlpha(0.0F);
        infoView.setAlphaValue(0.0F);
        numLockView.setAlphaValue(1.0F);
        numLockView.clearInput();
        if (bgImageView != null && backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            bgImageView.setImageBitmap(backgroundBitmap);
            bgImageView.setTag(Boolean.FALSE);
        }
        numLockView.setVisibility(View.VISIBLE);
    }

    public boolean isNumLockEnabled() {
        return settings.isNumLockEnabled();
    }

    /**
     * Sends an unlock event and, when the screen-on time is known, the time from screen on to
     * unlock, split by whether the info panel was in tip mode. At most once per day it also sends
     * a snapshot of the settings.
     */
    private void reportUnlock() {
        Map<String, String> params = new HashMap<>();
        boolean tipMode = false;
        if (infoView != null) {
            tipMode = infoView.isTipMode();
        }
        params.put("hasMsg", tipMode ? "true" : "false");
        params.put("numLock", isNumLockEnabled() ? "true" : "false");
        AnalyticsTracker.getInstance(context).trackEventWithAttributes("unlock", params);
        if (LockControl.lastScreenOnMillis != 0L) {
            // Elapsed milliseconds are cast to int; a value past about 24.8 days would wrap
            // around.
            int elapsedMillis = (int) (System.currentTimeMillis() - LockControl.lastScreenOnMillis);
            if (tipMode) {
                Map<String, String> pkgParams = new HashMap<>();
                if (infoView != null && infoView.getClickedPackage() != null) {
                    pkgParams.put("pkgname", infoView.getClickedPackage());
                } else {
                    pkgParams.put("pkgname", "null");
                }
                AnalyticsTracker.getInstance(context).trackEventWithValue("unlockHasMsg", pkgParams, elapsedMillis);
            } else {
                AnalyticsTracker.getInstance(context).trackEventValue("unlockNoMsg", elapsedMillis);
            }
        }
        LockPreferences.getInstance(context);
        // The stored value is the next midnight after the last report, so for an unlock at 9:00
        // later unlocks that day skip this block until midnight passes.
        if (System.currentTimeMillis() > LockPreferences.getInstance(context).getLastDailyPingbackTime()) {
            LockPreferences.getInstance(context).setLastDailyPingbackTime(AppEnvironment.nextMidnightMillis(System.currentTimeMillis()));
            Map<String, String> dailyParams = new HashMap<>();
            dailyParams.put("s_allow_access_device_manager", PermissionChecker.isDeviceAdminActive(context) ? "true" : "false");
            dailyParams.put("s_allow_receive_notification", PermissionChecker.isNotificationOrNaEnabled(context) ? "true" : "false");
            // The overlay permission is reported only on MIUI above version 4.
            if (SystemUtils.isMiui() && SystemUtils.isMiuiVersionAbove4()) {
                dailyParams.put("s_allow_system_alert_window", PermissionChecker.hasOverlayPermission(context) ? "true" : "false");
            }
            dailyParams.put("s_enable_ligth_screen", LockPreferences.getInstance(context).isLightenScreenEnabled() ? "true" : "false");
            dailyParams.put("s_enable_show_new_msg", LockPreferences.getInstance(context).isShowNotification() ? "true" : "false");
            dailyParams.put("s_enable_passwd", LockPreferences.getInstance(context).isNumLockEnabled() ? "true" : "false");
            dailyParams.put("s_enable_user_pic", LockPreferences.getInstance(context).isUserPicEnabled() ? "true" : "false");
            // Lock mode is reported only when the PIN pad is enabled, since tryUnlock ignores it
            // otherwise.
            if (LockPreferences.getInstance(context).isNumLockEnabled()) {
                dailyParams.put("s_enable_lock_mode", LockPreferences.getInstance(context).isLockMode() ? "true" : "false");
            }
            int userPicNum = LockPreferences.getInstance(context).getUserPicNum();
            if (userPicNum > 0) {
                AnalyticsTracker.getInstance(context).trackEventValue("userPicChoose", userPicNum);
            }
            int favPicNum = LockPreferences.getInstance(context).getLocalUserPicCount();
            if (favPicNum > 0) {
                AnalyticsTracker.getInstance(context).trackEventValue("favPicChoose", favPicNum);
                dailyParams.put("s_enable_fav_pic", "true");
            } else {
                dailyParams.put("s_enable_fav_pic", "false");
            }
            dailyParams.put("s_only_show_user_pic", LockPreferences.getInstance(context).isOnlyShowUserPic() ? "true" : "false");
            AnalyticsTracker.getInstance(context).trackEventWithAttributes("prefs", dailyParams);
        }
    }

    /**
     * Brings the active surface back to full opacity. For the info panel, the view alpha is set to
     * 1 first and an AlphaAnimation then fades from the previous alpha over 200 ms; fillAfter
     * holds the end state. For the pad only its alpha value is reset.
     */
    private void fadeInInfo() {
        if (lockActive && infoView != null) {
            infoView.clearAnimation();
            infoView.setAlphaValue(1.0F);
            float currentAlpha = infoView.getAlpha();
            infoView.setAlpha(1.0F);
            Animation animation = new AlphaAnimation(currentAlpha, 1.0F);
            animation.setDuration(200L);
            animation.setFillAfter(true);
            infoView.startAnimation(animation);
        } else if (!lockActive && numLockView != null) {
            numLockView.setAlphaValue(1.0F);
        }

    }

    /**
     * Applies the drawer's alpha to the active surface. The info panel is clamped to 0..1, while
     * the pad is kept at 0.1 or above so it never disappears fully: 0.05 becomes 0.1 and 1.4
     * becomes 1.0.
     */
    private void updateAlpha(float alpha, float alphaBottom) {
        if (lockActive && infoView != null) {
            if (alpha < 0.0F) {
                alpha = 0.0F;
            }
            if (alpha > 1.0F) {
                alpha = 1.0F;
            }
            logDebug(" Test updateViewAlpha setAlpha alphaBottom = " + alpha + ",  mLockInfoView.getAlpha()=" + infoView.getAlpha());
            infoView.setAlphaValue(alpha);
        } else if (!lockActive && numLockView != null) {
            if (alpha <= 0.1D) {
                alpha = 0.1F;
            }
            if (alpha > 1.0F) {
                alpha = 1.0F;
            }
            numLockView.setAlphaValue(alpha);
        }

    }

    private void initHandleListener() {
        handleOffsetListener = new LockViewScrollListener(this);
        drawer.setHandleOffsetListener(handleOffsetListener);
    }

    private void initOpenListener() {
        openListener = new LockViewPullupListener(this);
        drawer.setOnDrawerOpenListener(openListener);
    }

    private void initCloseListener() {
        closeListener = new LockViewPulldownListener(this);
        drawer.setOnDrawerCloseListener(closeListener);
    }

    /**
     * drawerTop is the layout height minus the drawer height; with 1920 px and a 600 px drawer it
     * is 1320, so a touch at y 1500 reaches the drawer as 180.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        screenHeight = (b - t);
        drawerTop = (screenHeight - drawer.getViewHeight());
    }

    private void clearInfoAnimation() {
        infoView.clearAnimation();
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch cancels a scheduled screen-off before normal dispatch.
        LockControl.getInstance().cancelScheduledScreenOff();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sends the gesture to onTouchEvent only while the lock surface is active and the touch is on
     * the info panel, the drawer is closed or a drawer drag is in progress; otherwise children
     * such as the open drawer or the PIN pad get the events.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        screenHeight = getHeight();
        switch (ev.getAction()) {
            // The press state is captured on ACTION_DOWN here so onTouchEvent can use it on
            // ACTION_UP, even when the event was intercepted.
            case MotionEvent.ACTION_DOWN:
                if (lockActive) {
                    touchOnInfo = infoView.handleTouch(ev);
                    unlockPressed = infoView.isUnlockPressed();
                    notificationPressed = infoView.isNotificationPressed();
                }
            default:
                break;
        }
        if (lockActive && (touchOnInfo || !drawer.isExpanded() || draggingDrawer)) {
            intercept = true;
        }
        return intercept;
    }

    /**
     * Handles the gesture unless the info panel reports a notification click, and returns true
     * either way so the gesture stays with this view.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (infoView == null || !infoView.notifyClicked) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            trackTouch(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Redraws only when the detector distance has moved more than 2 px from the
                    // baseline, which limits invalidations during small movements.
                    if (Math.abs(swipeTracker.getDistance(x, y) - touchDistance) > 2) {
                        if (touchOnInfo) {
                            touchOnInfo = infoView.handleTouch(ev);
                        }
                        if (!draggingDrawer) {
                            infoView.invalidate();
                        }
                    }
                    // Forwards moves to the drawer only during a drag from the bottom edge and
                    // only after more than touchSlop of vertical travel, in drawer-relative
                    // coordinates.
                    if (!touchOnInfo && draggingDrawer && Math.abs(lastY - y) > touchSlop) {
                        lastY = y;
                        drawer.handleTouchMove(ev, y - drawerTop);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touchOnInfo) {
                        touchOnInfo = infoView.handleTouch(ev);
                    }
                    if (!draggingDrawer) {
                        int distance = swipeTracker.getDistance(x, y);
                        logDebug("    x = " + x + "  y = " + y + "    distance = " + distance);
                        // A finished swipe of at least swipeThreshold that the detector accepts
                        // unlocks only when it started on the notification or unlock element and
                        // the unlock target is highlighted. A swipe from elsewhere just restores
                        // the info panel.
                        if (distance >= swipeThreshold && swipeTracker.isSlideUnlocked()) {
                            if (notificationPressed) {
                                if (infoView.isUnlockHighlighted()) {
                                    tryUnlock();
                                } else {
                                    infoView.resume();
                                }
                            } else if (unlockPressed) {
                                if (infoView.isUnlockHighlighted()) {
                                    tryUnlock();
                                } else {
                                    infoView.resume();
                                }
                            } else {
                                fadeInInfo();
                                infoView.resume();
                            }
                        } else {
                            logDebug("=======mDrawerView.isOpened()=" + drawer.isExpanded());
                            if (drawer != null && !drawer.isExpanded()) {
                                fadeInInfo();
                            }
                            if (lockActive) {
                                infoView.resume();
                            }
                        }
                    }
                    // The final UP or CANCEL goes to the drawer too so it can settle, before the
                    // drag flag is cleared.
                    if (draggingDrawer) {
                        drawer.handleTouchMove(ev, y - drawerTop);
                    }
                    draggingDrawer = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    touchDistance = 0;
                    if (lockActive) {
                        touchOnInfo = infoView.handleTouch(ev);
                    }
                    clearInfoAnimation();
                    if (!touchOnInfo && !draggingDrawer) {
                        // A press within edgeZone of the bottom starts a drawer drag; with a 1920
                        // px height and a 60 px zone, y 1880 qualifies (40 < 60) while y 1800 does
                        // not.
                        if (screenHeight - y < edgeZone) {
                            draggingDrawer = true;
                            drawer.prepareMoveAction(ev, screenHeight);
                            // Swipe tracking stops for this gesture, so the drawer pull cannot
                            // trigger an unlock.
                            trackSwipe = false;
                        } else {
                            draggingDrawer = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return true;

    }

    /**
     * Creates the detector lazily and resets it on each ACTION_DOWN, re-enabling tracking, so each
     * gesture is measured from its own start.
     */
    private void trackTouch(MotionEvent ev) {
        if (swipeTracker == null) {
            swipeTracker = new SlideUnlockDetector(context);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            swipeTracker.reset();
            trackSwipe = true;
        }
        if (trackSwipe) {
            swipeTracker.onTouchEvent(ev);
        }
    }

    public ViewParent invalidateChildInParent(int[] arr, Rect rect) {
        return super.invalidateChildInParent(arr, rect);
    }

    public void invalidate(Rect rect) {
        logDebug("=======invalidate(Rect dirty)====");
        super.invalidate(rect);
    }

    public void invalidate(int l, int t, int r, int b) {
        logDebug("=====invalidate(int l, int t, int r, int b)=====");
        super.invalidate(l, t, r, b);
    }

    public void invalidate() {
        logDebug("==========invalidate() =====");
        super.invalidate();
    }

    public static void logDebug(String msg) {
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is always consumed so it never leaves the lock screen; it only closes the
        // drawer if open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (drawer != null) {
                drawer.closeIfExpanded();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * On API 17 and later, recycles the previous backgroundBitmap before a new one is produced,
     * then, only when the PIN pad is enabled, starts a WallpaperApplyTask on a new thread with the
     * current bitmap and resource id. On older APIs nothing changes.
     */
    private void loadBackground(Bitmap bitmap, int resId) {
        if (AppEnvironment.isApi17OrLater()) {
            if ((backgroundBitmap != null) && (!backgroundBitmap.isRecycled())) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }

            if (settings.isNumLockEnabled()) {
                new Thread(new WallpaperApplyTask(this, bitmap, resId)).start();
            }
        }
    }

    /**
     * True only while the lock surface is inactive, which showNumLock sets when it shows the pad.
     */
    public boolean isNumLockVisible() {
        return !lockActive && numLockView != null;
    }

    public void scheduleRefresh() {
        // Skips the post while pendingRefresh is set; resetBackground clears the flag. The task is
        // posted with no delay on a handler bound to the calling thread's looper.
        if (!pendingRefresh) {
            new Handler().postDelayed(new ViewCacheTask(this, LockView.this, context), 0L);
        }
    }
}
