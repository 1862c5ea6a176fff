/*
 * Draws and drives the lower information panel of a lock screen by hand on a Canvas. The panel
 * shows a clock with a date, description, or charging line, the current card's text with share and
 * favourite buttons or an ad link, a row of notification app icons, a five-frame track, and an
 * unlock target. Each live draw also records the hit rectangles that hitTest reads later, so
 * touches can only land after at least one on-screen draw. Animations copy the static content into
 * a bitmap through renderToBuffer, paint per-frame effects over that copy, and keep invalidating
 * until a finish method clears their flag. Outside callers drive the panel through update,
 * setLockPic, handleTouch and performPendingAction, and unlock requests go to the parent, which
 * must be a LockView.
 */
package com.velrotia.lock.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrotia.lock.R;
import com.velrotia.lock.control.LockControl;
import com.velrotia.lock.notification.NAService;
import com.velrotia.lock.notification.NLService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.AppEnvironment;
import unnamed.DateTimeUtils;
import unnamed.DrawableStates;
import unnamed.FallbackFontPaint;
import unnamed.LockInfoEntry;
import unnamed.LockInfoHandler;
import unnamed.LockPic;
import unnamed.LockPicManager;
import unnamed.LockPreferences;
import unnamed.NotificationInfo;
import unnamed.ShareTarget;
import unnamed.ShareTargetManager;
import unnamed.SystemUtils;
import unnamed.TitleTextPaint;

/**
 * The panel is a contentWidth by contentHeight strip at the bottom of the view, with its top-left
 * corner at (offsetX, offsetY). Live draws use view coordinates. Snapshot draws made with isEdit
 * true use panel-local coordinates and leave the stored hit rectangles alone.
 */
public class LockInfoView extends RelativeLayout {
    /**
     * Static, so it is shared by every instance; checkHasNotification resets it and then sets it.
     */
    public static boolean hasNotification = false;
    private int shareIconSize;
    private int shareFadeAlpha;
    private int slideStep;
    private int shakeOffset;
    /**
     * Slot whose second-tap expand animation is playing, or -1; it is set while the pressed slot
     * is drawn.
     */
    private int notifyIndex;
    private int notifyAlpha;
    /**
     * Alpha drop per frame of that animation, derived in drawNotifyClick from expandStep and
     * notifyExpandMax.
     */
    private int notifyAlphaStep;
    private int expandStep;
    private int notifyExpandMax;
    /**
     * Item held for dragging: a slot key 0 to 7, the unlock button code 10004, or -1.
     */
    private int touchIndex;
    private int touchSlop;
    private int textAlpha;
    /**
     * Alpha change per frame of the power fade, set to 25 in initData, so a full fade out from 255
     * takes 11 frames: 230, 205, and so on down to 5, then clamps to 0.
     */
    private int alphaStep;
    private int offsetX;
    /**
     * Top of the panel in view coordinates, equal to viewHeight minus contentHeight.
     */
    private int offsetY;
    private float density;
    private int viewHeight;
    /**
     * Time of the first tap on the unlock button; checkClickTimeout expires the armed state 1000
     * ms after it.
     */
    private long lastClickTime;
    /**
     * Intent of the slot pressed on the down event; performPendingAction sends it once a drag has
     * happened.
     */
    private PendingIntent clickIntent;
    private Bitmap slideBitmap;
    private Paint timePaint;
    private Rect viewRect;
    private RectF unlockHitArea;
    private Drawable notifyDrawable;
    private Vibrator vibrator;
    /**
     * Holds eight entries keyed 0 to 7, inserted in order, so valueAt(i) and keyAt(i) both refer
     * to slot i.
     */
    private SparseArray<LockInfoEntry> notifyItems;
    private String powerText;
    private LockPic currentCard;
    private ShareTargetManager shareManager;
    private ShareTarget shareTarget;
    private Drawable[] trackDrawables;
    private float leftPadding;
    private int viewWidth;
    /**
     * Slot intent held back by a second tap while the number lock is on; performPendingAction
     * sends it later.
     */
    private PendingIntent pendingClickIntent;
    private Bitmap shareBitmap;
    private Paint powerPaint;
    private Rect clipRect;
    private Drawable appDrawable;
    /**
     * True while the second-tap expand animation of a notification icon plays.
     */
    public boolean notifyClicked;
    private float topPadding;
    private int contentHeight;
    private Bitmap favoriteBitmap;
    private Paint datePaint;
    private Rect unlockButtonRect;
    /**
     * True while an icon or the unlock button is being dragged; onDraw checks it apart from
     * isAnimating.
     */
    public boolean notifyAnimating;
    private float spacing;
    private int contentWidth;
    private Bitmap notifyClickBitmap;
    private Paint textPaint;
    private Rect unlockMotherRect;
    /**
     * True shows the date or description under the clock; false shows powerText instead.
     */
    private boolean showTime;
    private float gap;
    private int bottomY;
    private Bitmap notifyBitmap;
    private Paint tipPaint;
    private Rect unlockTouchRect;
    /**
     * True while the power text is showing or fading out; drawPowerFade clears it when the alpha
     * reaches zero.
     */
    private boolean powerFading;
    private float tipOffsetX;
    private int lineWidth;
    private Bitmap powerBitmap;
    private Paint countPaint;
    private Rect shareHitRect;
    /**
     * True when slot 0 holds a package. It picks the tip layout and changes how ads and
     * descriptions are drawn.
     */
    private boolean tipMode;
    private float iconSpacing;
    private int titleHeight;
    private Paint labelPaint;
    private Rect favHitRect;
    /**
     * True while the once-a-minute time refresh is scheduled.
     */
    private boolean timeUpdating;
    private float textIndent;
    private int rowHeight;
    private Paint linePaint;
    private Rect adHitRect;
    private boolean showNotifyTip;
    private float smallSpacing;
    private int baselineOffset;
    private Paint subtitlePaint;
    private Rect shareIconRect;
    private boolean showSlideTip;
    private float iconMargin;
    private int lineSpacing;
    private Paint linkPaint;
    private Rect favRect;
    private boolean trackRunning;
    private float hitSlop;
    private int adImageTop;
    private Paint outlinePaint;
    private Rect shakeRect;
    private boolean showFavorite;
    private float descriptionShift;
    private int adImageSize;
    private Paint largePaint;
    private Rect favPressRect;
    private boolean unlockHighlighted;
    private float lineGap;
    private int adPadding;
    private Rect notifyRect;
    private boolean adClickPending;
    private float padding;
    private int adSpacing;
    private Rect notifyHitRect;
    private boolean adShowing;
    private float innerPadding;
    private int adTextGap;
    private Rect dragRect;
    private boolean adImpression;
    private float linePadding;
    private int linkOffset;
    /**
     * True while the row of share targets replaces the normal layout.
     */
    private boolean shareMode;
    private float stateSize;
    /**
     * Favourite state shown for the current card. It starts as card.type == 3, a tap toggles it,
     * and setLockPic commits it when the card changes.
     */
    private boolean favorited;
    private float trackWidth;
    private int iconSize;
    private boolean shareAnimating;
    private float trackHeight;
    private int hitPadding;
    private boolean shareFading;
    private float trackTotal;
    private int tipHeight;
    private boolean shareReturning;
    private float touchDownX;
    private int trackGap;
    private boolean shareShrinking;
    private float touchDownY;
    private int trackIndex;
    private boolean favAnimating;
    private float titleCenterX;
    private int actionIconSize;
    private boolean dragging;
    private float titleCenterY;
    private int shareOffset;
    private boolean notificationShowing;
    private float contentX;
    private int shareGap;
    /**
     * Set by hitTest when the hit item can be dragged (the unlock button or a slot); handleTouch
     * vibrates on the down event when it is set.
     */
    private boolean pressHitDraggable;
    private float contentY;
    private int shareSpacing;
    /**
     * Last charge level seen, or -1 when no charge is reported; it lets updatePowerState tell that
     * the charger has just been unplugged.
     */
    private int powerLevel = -1;
    /**
     * Item under the down event. The up event fires the click for this item, so a press that
     * drifts onto another item is handled as the original one.
     */
    private int pressedIndex = -1;
    /**
     * Item armed by a first tap and waiting for a second tap; it is drawn pressed and expires
     * after 1000 ms.
     */
    private int activeIndex = -1;
    private boolean infoEnabled = true;
    /**
     * Global alpha from 0 to 255 that drawDrawable, drawText and the icon drawing apply to most of
     * what they draw.
     */
    private int alphaValue = 255;
    private String clickedPackage = null;
    private Handler handler = new LockInfoHandler(this);
    private Context context;

    /**
     * Static forwarders that let outside code reach the private refresh routines; each one calls a
     * single method on the view it is given.
     */
    public static void onPowerStateChanged(LockInfoView view) {
        view.updatePowerState();
    }

    public static void onPowerTextTimeout(LockInfoView view) {
        view.startPowerFade();
    }

    public static void onTimeTick(LockInfoView view) {
        view.updateTime();
    }

    public static void onRefresh(LockInfoView view) {
        view.refresh();
    }

    public static void onIdle(LockInfoView view) {
        view.idle();
    }

    public static void onTrackTick(LockInfoView view) {
        view.advanceTrack();
    }

    /**
     * initData runs before any measure, so viewWidth and viewHeight are still zero and the screen
     * size is used until onMeasure supplies the real size.
     */
    public LockInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
    }

    /**
     * Rebuilds every density-based metric, paint, drawable and the notification slots from the
     * current view size. It runs from the constructor and again from onMeasure on each size
     * change, so slot contents and pending intents are dropped each time.
     */
    private void initData() {
        this.showTime = true;
        this.powerFading = false;
        this.showNotifyTip = LockPreferences.getInstance(this.context).isShowNotificationTip();
        this.showSlideTip = LockPreferences.getInstance(this.context).isShowNotificationSlideTip();
        this.tipMode = false;
        this.showFavorite = true;
        this.timeUpdating = false;
        this.trackRunning = false;
        this.density = getResources().getDisplayMetrics().density;
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int screenH = getResources().getDisplayMetrics().heightPixels;
        // The first call has no measured size yet, so the full screen size is used instead.
        if (this.viewWidth == 0 || this.viewHeight == 0) {
            this.viewWidth = screenW;
            this.viewHeight = screenH;
        }
        this.contentWidth = this.viewWidth;
        // The panel is fixed at 216 dp; at density 2.0 it is 432 px, which in a 1920 px tall view
        // puts offsetY at 1488.
        this.contentHeight = (int) (this.density * 216.0f);
        this.offsetX = 0;
        this.offsetY = this.viewHeight - this.contentHeight;
        // viewRect covers the whole panel and is the region redrawn by almost every invalidate
        // call in this class.
        this.viewRect = new Rect(this.offsetX, this.offsetY, this.contentWidth, this.viewHeight);
        this.clipRect = new Rect();
        this.leftPadding = 25.0f * this.density;
        this.topPadding = this.density * 15.0f;
        this.spacing = this.density * 0.0f;
        this.gap = 25.0f * this.density;
        this.tipOffsetX = 10.0f * this.density;
        this.iconSpacing = this.density * 15.0f;
        this.textIndent = this.density * 15.0f;
        this.smallSpacing = 5.0f * this.density;
        this.hitSlop = 5.0f * this.density;
        // The (int) casts truncate; at density 1.5, 1 dp gives 1 px and 20 dp gives 30 px.
        this.lineWidth = (int) (1.0f * this.density);
        this.titleHeight = (int) (20.0f * this.density);
        this.rowHeight = (int) (32.0f * this.density);
        this.descriptionShift = (int) (12.0f * this.density);
        this.lineGap = (int) (1.0f * this.density);
        this.padding = (int) (6.0f * this.density);
        this.innerPadding = (int) (2.0f * this.density);
        this.linePadding = (int) (4.0f * this.density);
        this.baselineOffset = (int) (this.density * 0.0f);
        this.lineSpacing = (int) (2.0f * this.density);
        this.adImageTop = (int) (this.density * 0.0f);
        this.adImageSize = (int) (34.0f * this.density);
        this.adTextGap = (int) (10.0f * this.density);
        this.adPadding = (int) (2.0f * this.density);
        this.adSpacing = (int) (2.0f * this.density);
        this.linkOffset = (int) (1.0f * this.density);
        this.contentX = this.leftPadding;
        this.contentY = this.topPadding;
        // Every notification icon, the unlock button and the unlock target are drawn as squares of
        // this one drawable's intrinsic width. The count badge is a third of it, and the division
        // is done in ints, so 144 gives 48.
        this.iconSize = getResources().getDrawable(R.drawable.com_tencent_mm).getIntrinsicWidth();
        this.stateSize = this.iconSize / 3;
        this.hitPadding = (int) (5.0f * this.density);
        this.expandStep = (int) (2.0f * this.density);
        this.notifyExpandMax = (int) (10.0f * this.density);
        this.touchSlop = (int) (1.0f * this.density);
        // Fixed alpha step for the power fade; unlike the other metrics it does not scale with
        // density.
        this.alphaStep = 25;
        this.actionIconSize = (int) (20.0f * this.density);
        this.shareOffset = (int) (this.density * 0.0f);
        this.shareGap = (int) (25.0f * this.density);
        this.shareSpacing = (int) (20.0f * this.density);
        this.shareIconSize = (int) (50.0f * this.density);
        this.slideStep = (int) (4.0f * this.density);
        this.iconMargin = (int) (this.density * 15.0f);
        this.shakeOffset = (int) (2.0f * this.density);
        this.trackGap = (int) (3.0f * this.density);
        float timeTextSize = 50.0f * this.density;
        this.timePaint = new FallbackFontPaint(this.context);
        this.timePaint.setColor(getResources().getColor(R.color.time_clock_color));
        this.timePaint.setTextSize(timeTextSize);
        this.timePaint.setAntiAlias(true);
        float powerTextSize = this.density * 15.0f;
        this.powerPaint = new FallbackFontPaint(this.context);
        this.powerPaint.setColor(getResources().getColor(R.color.time_clock_color));
        this.powerPaint.setTextSize(powerTextSize);
        this.powerPaint.setAntiAlias(true);
        float dateTextSize = this.density * 15.0f;
        this.datePaint = new FallbackFontPaint(this.context);
        this.datePaint.setColor(getResources().getColor(R.color.time_clock_color));
        this.datePaint.setTextSize(dateTextSize);
        this.datePaint.setAntiAlias(true);
        float descriptionTextSize = 13.0f * this.density;
        this.textPaint = new Paint();
        this.textPaint.setColor(getResources().getColor(R.color.time_clock_color));
        this.textPaint.setTextSize(descriptionTextSize);
        this.textPaint.setAntiAlias(true);
        float tipTextSize = this.density * 15.0f;
        this.tipPaint = new FallbackFontPaint(this.context);
        this.tipPaint.setColor(getResources().getColor(R.color.notification_tip_text_color));
        this.tipPaint.setTextSize(tipTextSize);
        this.tipPaint.setAntiAlias(true);
        float countTextSize = 10.0f * this.density;
        this.countPaint = new TitleTextPaint(this.context);
        this.countPaint.setColor(getResources().getColor(R.color.time_clock_color));
        this.countPaint.setTextSize(countTextSize);
        this.countPaint.setAntiAlias(true);
        this.outlinePaint = new FallbackFontPaint(this.context);
        this.outlinePaint.setColor(getResources().getColor(R.color.time_clock_color));
        this.outlinePaint.setTextSize(countTextSize);
        this.outlinePaint.setAntiAlias(true);
        // Stroke style makes this paint draw outlines, though it has the same size and colour as
        // countPaint.
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        float labelTextSize = this.density * 15.0f;
        this.labelPaint = new FallbackFontPaint(this.context);
        this.labelPaint.setColor(getResources().getColor(R.color.time_clock_color));
        this.labelPaint.setTextSize(labelTextSize);
        this.labelPaint.setAntiAlias(true);
        this.linePaint = new FallbackFontPaint(this.context);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(getResources().getColor(R.color.lock_info_line_color));
        this.linePaint.setStrokeWidth(1.0f);
        float subtitleTextSize = 14.0f * this.density;
        this.subtitlePaint = new FallbackFontPaint(this.context);
        this.subtitlePaint.setColor(getResources().getColor(R.color.time_clock_color));
        this.subtitlePaint.setTextSize(subtitleTextSize);
        this.subtitlePaint.setAntiAlias(true);
        float linkTextSize = 12.0f * this.density;
        this.linkPaint = new FallbackFontPaint(this.context);
        this.linkPaint.setColor(getResources().getColor(R.color.time_clock_color));
        this.linkPaint.setTextSize(linkTextSize);
        this.linkPaint.setAntiAlias(true);
        this.linkPaint.setStrokeWidth(this.density);
        // A zero radius removes any shadow layer from the paint.
        this.linkPaint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        float largeTextSize = 20.0f * this.density;
        this.largePaint = new FallbackFontPaint(this.context);
        this.largePaint.setColor(getResources().getColor(R.color.time_clock_color));
        this.largePaint.setTextSize(largeTextSize);
        this.largePaint.setAntiAlias(true);
        this.largePaint.setStrokeWidth(this.density * 3.0f);
        this.largePaint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        this.trackWidth = (int) (12.0f * this.density);
        this.trackHeight = (int) (18.0f * this.density);
        // Width of the five track frames plus the four gaps between them; at density 2.0 that is
        // 24 * 5 + 6 * 4 = 144 px, which drawTrack uses to centre the group.
        this.trackTotal = this.trackWidth * 5.0f + this.trackGap * 4;
        // drawTrack draws all five frames side by side and rotates which frame sits at each
        // position.
        this.trackDrawables = new Drawable[5];
        this.trackDrawables[0] = getResources().getDrawable(R.drawable.track1);
        this.trackDrawables[1] = getResources().getDrawable(R.drawable.track2);
        this.trackDrawables[2] = getResources().getDrawable(R.drawable.track3);
        this.trackDrawables[3] = getResources().getDrawable(R.drawable.track4);
        this.trackDrawables[4] = getResources().getDrawable(R.drawable.track5);
        this.trackIndex = 0;
        log("-----------LockInfoView-----initData-----start------- mViewWidth = " + this.contentWidth + " mViewHeight = " + this.contentHeight);
        // Pending click and drag state is cleared because the slots they point into are rebuilt
        // just below.
        this.pendingClickIntent = null;
        this.clickIntent = null;
        this.clickedPackage = null;
        this.dragging = false;
        this.adClickPending = false;
        initNotificationSlots();
    }

    /**
     * Creates eight empty entries keyed 0 to 7. Every later access uses valueAt with an index
     * below 8, so the map must always keep exactly these eight keys in order.
     */
    public void initNotificationSlots() {
        this.notifyItems = new SparseArray<>();
        for (int i = 0; i < 8; i++) {
            LockInfoEntry entry = new LockInfoEntry(this, null);
            this.notifyItems.put(i, entry);
        }
    }

    /**
     * Action 2 stops the clock refresh and the track and reloads notifications and power state; 1
     * restarts the clock and reloads notifications; 3 reloads notifications only; 4 reloads power
     * state only. Every action, known or not, then cancels running animations, a drag, a pending
     * ad open and the share row.
     */
    public void update(int action) {
        log("-----------LockInfoView-----update-----action = " + action);
        // The track is started before the branch, so action 2 starts it and stops it again at
        // once. The delayed track message it queued then finds trackRunning false and does
        // nothing.
        startTrackAnimation();
        if (2 == action) {
            stopTimeUpdates();
            updateNotifications();
            updatePowerState();
            stopTrackAnimation();
        } else if (1 == action) {
            startTimeUpdates();
            updateNotifications();
        } else if (3 == action) {
            updateNotifications();
        } else if (4 == action) {
            updatePowerState();
        }
        resetAnimations();
        cancelDrag();
        this.adClickPending = false;
        this.shareMode = false;
        this.shareTarget = null;
        invalidate(this.viewRect);
    }

    /**
     * Before switching cards, this commits the outgoing card's favourite toggle. A type 3 card
     * that was unfavourited is demoted, and a type 0 or 1 card that was favourited is promoted,
     * each with an analytics event. Passing a card equal to the current one commits nothing. The
     * new card must not be null, since its type is read right after.
     */
    public void setLockPic(LockPic card) {
        if (this.currentCard != null && !this.currentCard.equals(card)) {
            if (this.currentCard.type == 3) {
                if (!this.favorited) {
                    LockPicManager.demotePic(this.currentCard);
                    Map<String, String> params = new HashMap<>();
                    params.put("key_fav_icon", "value_remove_fav");
                    AnalyticsTracker.getInstance(this.context).trackEventWithAttributes("share_and_favorite", params);
                }
            } else if ((this.currentCard.type == 0 || this.currentCard.type == 1) && this.favorited) {
                LockPicManager.promotePic(this.currentCard);
                Map<String, String> params = new HashMap<>();
                params.put("key_fav_icon", "value_add_fav");
                if (!TextUtils.isEmpty(this.currentCard.id)) {
                    params.put("key_fav_id", this.currentCard.id);
                }
                AnalyticsTracker.getInstance(this.context).trackEventWithAttributes("share_and_favorite", params);
            }
        }
        this.currentCard = card;
        // For ad cards (type 4), adShowing flips on each call. The first ad call sets it, and the
        // next call clears it and records that the ad was shown. Every ad call also arms one
        // impression event for drawCardInfo.
        if (this.currentCard.type == 4) {
            this.adImpression = true;
            if (this.adShowing) {
                this.adShowing = false;
                LockPreferences.getInstance(this.context).setAdHasShown(true);
            } else {
                this.adShowing = true;
            }
        } else {
            this.adShowing = false;
        }
        this.favorited = card.type == 3;
        // The hit rectangles belong to the old card's layout. Clearing them makes taps miss until
        // the next live draw rebuilds them.
        this.shareHitRect = null;
        this.favHitRect = null;
        this.adHitRect = null;
        this.shareIconRect = null;
        this.favRect = null;
        this.favPressRect = null;
        this.shareMode = false;
        this.shareManager = ShareTargetManager.getInstance(this.context);
    }

    private void idle() {
    }

    /**
     * Marks the refresh active, then updateTime schedules the first tick and redraws.
     */
    private void startTimeUpdates() {
        this.timeUpdating = true;
        updateTime();
    }

    private void stopTimeUpdates() {
        this.timeUpdating = false;
        // Removing the queued tick stops the per-minute chain, because updateTime is the only
        // method here that posts it.
        this.handler.removeMessages(2003);
    }

    private void startTrackAnimation() {
        this.trackRunning = true;
        advanceTrack();
    }

    private void stopTrackAnimation() {
        this.trackRunning = false;
    }

    /**
     * Steps the index backwards around 0..4, so 0 becomes 4, then 3, 2, 1 and 0 again. Position p
     * shows frame (trackIndex + p) % 5, so each step moves every frame one position to the right.
     * The pending message is removed before a new one is posted, so several callers cannot start
     * parallel 200 ms chains.
     */
    private void advanceTrack() {
        if (this.trackRunning) {
            this.trackIndex = (this.trackIndex + 5 - 1) % 5;
            this.handler.removeMessages(2006);
            this.handler.sendEmptyMessageDelayed(2006, 200L);
            invalidate(this.viewRect);
        }
    }

    /**
     * There are three outcomes. While charging, the charge text is shown and any pending 2002
     * message is cancelled. Right after unplugging, the last level is shown and a 2002 message is
     * posted for 2.5 s later. Otherwise the clock line returns. For example, unplugging at 80 %
     * shows the power_state string plus "  80%" and resets powerLevel to -1, so the next call
     * without a level takes the third path.
     */
    private void updatePowerState() {
        int level = LockControl.getInstance().getChargeLevel();
        if (level != -1) {
            this.handler.removeMessages(2002);
            resetPowerFade();
            this.powerLevel = level;
            this.showTime = false;
            this.powerFading = true;
            // A full battery gets its own string with no percentage; any other level shows the
            // charging string, two spaces and the level, such as "  57%".
            if (level != 100) {
                this.powerText = this.context.getResources().getString(R.string.power_charging_state) + "  " + level + "%";
                return;
            } else {
                this.powerText = this.context.getResources().getString(R.string.power_full);
                return;
            }
        }
        if (this.powerLevel != -1) {
            // keep the last level on screen for a moment after unplugging
            this.handler.sendEmptyMessageDelayed(2002, 2500L);
            this.powerText = this.context.getResources().getString(R.string.power_state) + "  " + this.powerLevel + "%";
            this.powerLevel = -1;
            return;
        }
        this.handler.removeMessages(2002);
        resetPowerFade();
        this.showTime = true;
        this.powerFading = false;
    }

    /**
     * In tip mode with a tip visible, the tip layout replaces the clock block and no power line is
     * drawn, so the fade is skipped and the clock is restored at once. Otherwise
     * notificationShowing starts the fade animation in drawAnimation.
     */
    private void startPowerFade() {
        if (this.tipMode && (this.showNotifyTip || this.showSlideTip)) {
            finishPowerFade();
            return;
        }
        this.showTime = false;
        this.powerFading = true;
        this.notificationShowing = true;
        this.textAlpha = 255;
        invalidate(this.viewRect);
    }

    /**
     * Restores the clock line and restarts the track chain, which was stopped if an earlier
     * handler purge removed its message.
     */
    private void finishPowerFade() {
        this.showTime = true;
        this.powerFading = false;
        resetPowerFade();
        advanceTrack();
    }

    /**
     * Restores full alpha on the paints the fade changes and drops the snapshot, so the next fade
     * renders a fresh one.
     */
    private void resetPowerFade() {
        this.notificationShowing = false;
        this.textAlpha = 255;
        this.powerPaint.setAlpha(255);
        this.datePaint.setAlpha(255);
        this.textPaint.setAlpha(255);
        if (this.powerBitmap != null && !this.powerBitmap.isRecycled()) {
            this.powerBitmap.recycle();
        }
        this.powerBitmap = null;
    }

    private void refresh() {
        invalidate(this.viewRect);
    }

    /**
     * When the refresh is active, the next tick is posted for the start of the next minute. The
     * redraw happens even when it is not active, so a direct call still updates the time shown.
     */
    private void updateTime() {
        if (this.timeUpdating) {
            this.handler.removeMessages(2003);
            this.handler.sendEmptyMessageDelayed(2003, DateTimeUtils.getMillisUntilNextMinute());
            log("-----------LockInfoView-----updateTime-----updateTime----  ");
        }
        invalidate(this.viewRect);
    }

    /**
     * Only a change of mode recomputes offsetY and viewRect; calls that repeat the current mode do
     * nothing.
     */
    private void setTipMode(boolean hasNotify) {
        if (this.tipMode != hasNotify) {
            if (hasNotify) {
                this.tipMode = true;
            } else {
                this.tipMode = false;
            }
            this.offsetY = this.viewHeight - this.contentHeight;
            this.viewRect = new Rect(this.offsetX, this.offsetY, this.contentWidth, this.viewHeight);
        }
    }

    /**
     * Reuses the eight entry objects and leaves their hit bounds in place. Drawing and hitTest
     * stop at the first slot with no package, so stale bounds behind it are not read.
     */
    private void clearNotificationSlots() {
        for (int i = 0; i < 8; i++) {
            LockInfoEntry notification = this.notifyItems.valueAt(i);
            notification.packageName = null;
            notification.count = 0;
            notification.intent = null;
            notification.lastClickMillis = 0L;
            notification.iconVariant = 0;
        }
        this.clickedPackage = null;
    }

    /**
     * Sets the static flag when any notification in the slot range has iconVariant 1. Exceptions are
     * caught, leaving the flag as it was at that point.
     */
    public void checkHasNotification() {
        // The flag is cleared before the lookup, so a null or empty list leaves it false. The list
        // comes from the listener service or the access service depending on
        // AppEnvironment.notificationListenerEnabled.
        NotificationInfo[] notificationInfos;
        hasNotification = false;
        if (AppEnvironment.notificationListenerEnabled) {
            log("-----------LockInfoView-----update-----NOTIFICATION_LISTENER_SERVICE_ENABLE  ");
            notificationInfos = NLService.getNotifications();
        } else {
            log("-----------LockInfoView-----update-----NOTIFICATION_ACCESS_SERVICE_ENABLE  ");
            notificationInfos = NAService.getCurrentNotifications();
        }
        if (notificationInfos == null || notificationInfos.length == 0) {
            return;
        }
        try {
            for (NotificationInfo notificationInfo : notificationInfos) {
                if (notificationInfo != null && notificationInfo.rank < 8) {
                    if (notificationInfo.iconVariant == 1) {
                        hasNotification = true;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each notification's rank picks its slot. A later entry with the same rank overwrites an
     * earlier one. The icon variant is the suffix of the icon lookup.
     */
    private void updateNotifications() {
        // Pending intents, the clicked package and the click animation are cleared first, so a
        // refresh that arrives between the two taps of a double tap drops the armed click.
        NotificationInfo[] notificationInfos;
        this.pendingClickIntent = null;
        this.clickIntent = null;
        this.clickedPackage = null;
        resetNotifyClick();
        if (AppEnvironment.notificationListenerEnabled) {
            log("-----------LockInfoView-----update-----NOTIFICATION_LISTENER_SERVICE_ENABLE  ");
            notificationInfos = NLService.getNotifications();
        } else {
            log("-----------LockInfoView-----update-----NOTIFICATION_ACCESS_SERVICE_ENABLE  ");
            notificationInfos = NAService.getCurrentNotifications();
        }
        if (notificationInfos == null || notificationInfos.length == 0) {
            setTipMode(false);
            return;
        }
        try {
            clearNotificationSlots();
            for (NotificationInfo notificationInfo : notificationInfos) {
                // Slots are filled by rank and not by list order, so the list may be sparse or
                // unordered.
                if (notificationInfo != null && notificationInfo.rank < 8) {
                    int slot = notificationInfo.rank;
                    LockInfoEntry notification = this.notifyItems.valueAt(slot);
                    notification.packageName = notificationInfo.packageName;
                    notification.count = notificationInfo.count;
                    notification.intent = notificationInfo.pendingIntent;
                    notification.iconVariant = notificationInfo.iconVariant;
                    log("   sbn isNotifyWhiteListPackage()  notificationInfo index = " + slot);
                    log("   sbn isNotifyWhiteListPackage()  notificationInfo packagename = " + notification.packageName);
                }
            }
            // Tip mode follows slot 0 alone: it is off when slot 0 has no package and on
            // otherwise, whatever the other slots hold.
            for (int i = 0; i < 8; i++) {
                log("  i = " + i + "(mNotificaitonMap.valueAt(i)).packageName = " + this.notifyItems.valueAt(i).packageName);
                if (i == 0 && this.notifyItems.valueAt(0).packageName == null) {
                    setTipMode(false);
                    return;
                }
                setTipMode(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every queued message, including the clock tick, the track step and the power timeout,
     * so none of them redraws over the animation. It also tells LockControl that an override is
     * active until finishNotifyClick.
     */
    private void startNotifyClick() {
        stopTimeUpdates();
        this.handler.removeCallbacksAndMessages(null);
        this.notifyClicked = true;
        LockControl.getInstance().setOverrideActive(true);
        invalidate(this.viewRect);
    }

    /**
     * Ends the override, asks the parent LockView to unlock, and, the first time only, turns off
     * the notification tip for good through the preferences.
     */
    private void finishNotifyClick() {
        LockControl.getInstance().setOverrideActive(false);
        resetNotifyClick();
        AnalyticsTracker.getInstance(this.context).trackEvent("unlockDoubleClickMsg");
        ((LockView) getParent()).tryUnlock();
        if (this.showNotifyTip) {
            this.showNotifyTip = false;
            LockPreferences.getInstance(this.context).setShowNotificationTip(false);
        }
        // Restarts the track only if trackRunning is still set; the purge in startNotifyClick
        // removed its pending step.
        advanceTrack();
    }

    /**
     * Frees the snapshot, so the next click animation renders a new one.
     */
    private void resetNotifyClick() {
        this.notifyRect = null;
        this.notifyHitRect = null;
        this.notifyDrawable = null;
        this.notifyIndex = -1;
        this.notifyClicked = false;
        if (this.notifyClickBitmap != null && !this.notifyClickBitmap.isRecycled()) {
            this.notifyClickBitmap.recycle();
        }
        this.notifyClickBitmap = null;
    }

    /**
     * The branches are tried in order: a finished drag, then a deferred slot intent, then a
     * deferred share. It returns true when one ran and false when none was pending. Any exception,
     * including a cancelled PendingIntent, also gives false.
     */
    public boolean performPendingAction() {
        boolean performed = true;
        try {
            if (this.dragging) {
                // A drag of the unlock button leaves clickIntent null, so that drag only ends the
                // drag state without sending anything.
                if (this.clickIntent != null) {
                    this.clickIntent.send();
                }
                stopTimeUpdates();
                stopTrackAnimation();
                finishDrag();
                cancelDrag();
                AnalyticsTracker.getInstance(this.context).trackEvent("unlockSlideMsg");
            } else if (this.pendingClickIntent != null) {
                this.pendingClickIntent.send();
            } else if (this.shareTarget != null) {
                shareToTarget();
            } else {
                performed = false;
            }
            return performed;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Like the other start methods, it purges every handler message, so no timer-driven redraw
     * runs during the drag.
     */
    private void startDrag() {
        stopTimeUpdates();
        this.handler.removeCallbacksAndMessages(null);
        this.notifyAnimating = true;
    }

    /**
     * The first completed drag turns off the slide tip for good.
     */
    private void finishDrag() {
        resetDrag();
        if (this.showSlideTip) {
            this.showSlideTip = false;
            LockPreferences.getInstance(this.context).setShowNotificationSlideTip(false);
        }
        advanceTrack();
    }

    private void resetDrag() {
        this.dragRect = null;
        this.appDrawable = null;
        this.touchIndex = -1;
        this.notifyAnimating = false;
        if (this.notifyBitmap != null && !this.notifyBitmap.isRecycled()) {
            this.notifyBitmap.recycle();
        }
        this.notifyBitmap = null;
    }

    /**
     * Begins the three-phase share sequence in drawAnimation with the fade-out phase, and holds a
     * LockControl override until finishShareAnimation.
     */
    private void startShareAnimation() {
        stopTimeUpdates();
        this.handler.removeCallbacksAndMessages(null);
        this.shareAnimating = true;
        this.shareFading = true;
        LockControl.getInstance().setOverrideActive(true);
        invalidate(this.viewRect);
    }

    /**
     * Clears all four phase flags so isAnimating turns false and static drawing resumes, now in
     * share mode because the last phase set shareMode.
     */
    private void finishShareAnimation() {
        this.shareAnimating = false;
        this.shareFading = false;
        this.shareReturning = false;
        this.shareShrinking = false;
        LockControl.getInstance().setOverrideActive(false);
        recycleShareBuffers();
        advanceTrack();
    }

    private void recycleShareBuffers() {
        if (this.slideBitmap != null && !this.slideBitmap.isRecycled()) {
            this.slideBitmap.recycle();
        }
        this.slideBitmap = null;
        if (this.shareBitmap != null && !this.shareBitmap.isRecycled()) {
            this.shareBitmap.recycle();
        }
        this.shareBitmap = null;
    }

    /**
     * favRect must already be set by a live draw, since it is copied here. The shake step is
     * forced positive so the icon grows first.
     */
    private void startFavoriteAnimation() {
        stopTimeUpdates();
        this.handler.removeCallbacksAndMessages(null);
        this.favAnimating = true;
        this.shakeRect = new Rect(this.favRect);
        this.shakeOffset = Math.abs(this.shakeOffset);
        LockControl.getInstance().setOverrideActive(true);
        invalidate(this.viewRect);
    }

    private void finishFavoriteAnimation() {
        this.favAnimating = false;
        LockControl.getInstance().setOverrideActive(false);
        recycleFavoriteBuffer();
        advanceTrack();
    }

    private void recycleFavoriteBuffer() {
        if (this.favoriteBitmap != null && !this.favoriteBitmap.isRecycled()) {
            this.favoriteBitmap.recycle();
        }
        this.favoriteBitmap = null;
    }

    /**
     * Drops every animation flag and frees every snapshot bitmap, so the next onDraw takes the
     * static path.
     */
    private void resetAnimations() {
        this.notifyClicked = false;
        this.notifyAnimating = false;
        this.notificationShowing = false;
        this.shareAnimating = false;
        this.favAnimating = false;
        resetNotifyClick();
        resetDrag();
        resetPowerFade();
        recycleShareBuffers();
        recycleFavoriteBuffer();
    }

    // app icons are bundled as drawables named after the package, dots replaced by underscores
    private Drawable loadAppIcon(String packageName, int index) {
        // Variant 0 uses the bare name and any other variant appends its number, so "a.b.c" with
        // variant 2 looks up "a_b_c2". getIdentifier returns 0 when no drawable exists, and then
        // the result is null.
        Drawable d = null;
        try {
            String name = packageName.replace(".", "_");
            if (index != 0) {
                name = name + index;
            }
            int resID = getResources().getIdentifier(name, "drawable", this.context.getPackageName());
            if (resID != 0) {
                d = getResources().getDrawable(resID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        // The clip bounds are kept so that drawAnimation can ask for another frame over the same
        // area.
        super.onDraw(canvas);
        canvas.getClipBounds(this.clipRect);
        Drawable overlay = getResources().getDrawable(R.drawable.gray_overlay);
        if (overlay != null) {
            drawDrawable(canvas, this.viewRect, null, overlay);
        }
        // Nothing is drawn until the size is set. The click timeout is only checked on static
        // frames, so an armed press cannot expire during an animation.
        if (this.contentHeight != 0 && this.contentWidth != 0) {
            if (isAnimating() || this.notifyAnimating) {
                drawAnimation(canvas);
            } else {
                checkClickTimeout();
                drawStatic(canvas);
            }
        }
    }

    /**
     * The first matching branch wins: notification click, then drag, then power fade, then
     * favourite, then share. Each branch draws a cached snapshot of the static content at
     * (offsetX, offsetY), because renderToBuffer draws in panel-local coordinates, and then adds
     * its own moving part.
     */
    private void drawAnimation(Canvas canvas) {
        if (this.notifyClicked) {
            if (this.notifyClickBitmap == null) {
                this.notifyClickBitmap = Bitmap.createBitmap(this.contentWidth, this.contentHeight, Bitmap.Config.ARGB_8888);
                renderToBuffer(this.notifyClickBitmap);
            }
            if (this.notifyClickBitmap != null) {
                log(" draw   mNotifyClickBuffer ");
                canvas.drawBitmap(this.notifyClickBitmap, this.offsetX, this.offsetY, null);
            }
            drawNotifyClick(canvas);
        } else if (this.notifyAnimating) {
            if (this.notifyBitmap == null) {
                this.notifyBitmap = Bitmap.createBitmap(this.contentWidth, this.contentHeight, Bitmap.Config.ARGB_8888);
                renderToBuffer(this.notifyBitmap);
            }
            if (this.notifyBitmap != null) {
                canvas.drawBitmap(this.notifyBitmap, this.offsetX, this.offsetY, null);
            }
            drawDrag(canvas);
        } else if (this.notificationShowing) {
            if (this.powerBitmap == null) {
                this.powerBitmap = Bitmap.createBitmap(this.contentWidth, this.contentHeight, Bitmap.Config.ARGB_8888);
                renderToBuffer(this.powerBitmap);
            }
            if (this.powerBitmap != null) {
                log(" draw   mNotificationBuffer ");
                canvas.drawBitmap(this.powerBitmap, this.offsetX, this.offsetY, null);
            }
            drawPowerFade(canvas);
        } else if (this.favAnimating) {
            Drawable favDrawable = this.favorited ? getResources().getDrawable(R.drawable.collected) : getResources().getDrawable(R.drawable.uncollected);
            if (this.favoriteBitmap == null) {
                // viewRect spans offsetY to viewHeight and 0 to contentWidth, so this bitmap has
                // the same size as the content-sized ones above.
                this.favoriteBitmap = Bitmap.createBitmap(this.viewRect.width(), this.viewRect.height(), Bitmap.Config.ARGB_8888);
                renderToBuffer(this.favoriteBitmap);
            }
            if (this.favoriteBitmap != null) {
                canvas.drawBitmap(this.favoriteBitmap, this.offsetX, this.offsetY, null);
            }
            drawFavoriteAnimation(canvas, favDrawable);
        } else if (this.shareAnimating) {
            // The share sequence runs through three flag-driven phases. First, shareFading fades
            // the snapshot out by 30 per frame: 255, 225, ..., 15, 0. Next, shareReturning slides
            // the share icon up. Finally, shareShrinking fades in a snapshot that includes the
            // share row, going 30, 60, ..., 240, 255, and then calls finishShareAnimation.
            if (this.shareFading) {
                // The first fade frame only takes the snapshot and shows it fully opaque; the
                // share icon is drawn on top from the next frame on.
                if (this.slideBitmap == null) {
                    this.shareFadeAlpha = 255;
                    this.slideBitmap = Bitmap.createBitmap(this.viewRect.width(), this.viewRect.height(), Bitmap.Config.ARGB_8888);
                    renderToBuffer(this.slideBitmap);
                    BitmapDrawable snapshot = new BitmapDrawable(getResources(), this.slideBitmap);
                    snapshot.setAlpha(this.shareFadeAlpha);
                    snapshot.setBounds(this.viewRect);
                    snapshot.draw(canvas);
                } else if (this.shareFadeAlpha > 0) {
                    this.shareFadeAlpha -= 30;
                    if (this.shareFadeAlpha < 0) {
                        this.shareFadeAlpha = 0;
                    }
                    BitmapDrawable snapshot = new BitmapDrawable(getResources(), this.slideBitmap);
                    snapshot.setAlpha(this.shareFadeAlpha);
                    snapshot.setBounds(this.viewRect);
                    snapshot.draw(canvas);
                    drawShareIcon(canvas);
                } else if (this.shareFadeAlpha == 0) {
                    this.shareFading = false;
                    this.shareReturning = true;
                    drawShareSlide(canvas);
                }
            } else if (this.shareReturning) {
                drawShareSlide(canvas);
            } else if (this.shareShrinking) {
                // shareMode is set before the snapshot is rendered, so drawInfo draws it through
                // its share-target branch: the share icon at the top and the target row below it.
                if (this.shareBitmap == null) {
                    this.shareMode = true;
                    this.shareFadeAlpha = 30;
                    this.shareBitmap = Bitmap.createBitmap(this.viewRect.width(), this.viewRect.height(), Bitmap.Config.ARGB_8888);
                    renderToBuffer(this.shareBitmap);
                    BitmapDrawable snapshot = new BitmapDrawable(getResources(), this.shareBitmap);
                    snapshot.setAlpha(this.shareFadeAlpha);
                    snapshot.setBounds(this.viewRect);
                    snapshot.draw(canvas);
                    drawShareIcon(canvas);
                } else if (this.shareFadeAlpha < 255) {
                    this.shareFadeAlpha += 30;
                    if (this.shareFadeAlpha > 255) {
                        this.shareFadeAlpha = 255;
                    }
                    BitmapDrawable snapshot = new BitmapDrawable(getResources(), this.shareBitmap);
                    snapshot.setAlpha(this.shareFadeAlpha);
                    snapshot.setBounds(this.viewRect);
                    snapshot.draw(canvas);
                    drawShareIcon(canvas);
                    if (this.shareFadeAlpha == 255) {
                        finishShareAnimation();
                        // The share button's touch area moves to match the icon's new position at
                        // the panel top, so tapping it there closes the row through handleClick.
                        this.shareHitRect.offsetTo((int) (this.shareIconRect.left - this.hitSlop), (int) (this.shareIconRect.top - this.hitSlop));
                    }
                }
            }
        }
        // Each animation frame asks for the next one. During a drag this method requests no redraw
        // itself.
        if (!this.notifyAnimating) {
            invalidate(this.clipRect);
        }
    }

    /**
     * Clears the bitmap to transparent and then draws the static content in panel-local
     * coordinates (isEdit true), so the stored hit rectangles are not moved.
     */
    private void renderToBuffer(Bitmap buffer) {
        log(" draw   start   mNotificationBuffer == null is " + (this.notifyClickBitmap == null));
        Canvas c = new Canvas();
        c.setBitmap(buffer);
        c.drawColor(0, PorterDuff.Mode.CLEAR);
        drawContent(c, true);
        log(" draw   end   mNotificationBuffer == null is " + (this.notifyClickBitmap == null));
    }

    private void drawStatic(Canvas canvas) {
        drawContent(canvas, false);
    }

    /**
     * Snapshot draws start at the panel's own origin and live draws add the panel offset. When a
     * card with a description is shown outside tip mode, the whole block moves up by
     * descriptionShift, 24 px at density 2.0, to make room for the text lines.
     */
    private void drawContent(Canvas canvas, boolean isEdit) {
        float contentLeft;
        float contentTop;
        if (isEdit) {
            contentLeft = this.contentX;
            contentTop = this.contentY;
        } else {
            contentLeft = this.contentX + this.offsetX;
            contentTop = this.offsetY + this.contentY;
        }
        drawInfo(canvas, contentLeft, !this.tipMode && this.currentCard != null && !TextUtils.isEmpty(this.currentCard.desc) ? contentTop - this.descriptionShift : contentTop, isEdit);
    }

    /**
     * Lays out one of three blocks: the share row, the tip bubble over the icon row, or the clock
     * with its info line, card info and icon row. On live draws it also stores bottomY, the space
     * left below the icon row.
     */
    private void drawInfo(Canvas canvas, float left, float top, boolean isEdit) {
        if (this.shareMode && this.shareManager != null && this.shareManager.shareTargets.size() > 0) {
            if (this.shareIconRect != null) {
                if (isEdit) {
                    top = this.shareOffset;
                    drawShareTargets(0.0f, top, canvas);
                } else {
                    top = this.offsetY + this.shareOffset;
                    drawShareTargets(0.0f, top, canvas);
                }
            }
        } else {
            this.shareMode = false;
            if (this.tipMode && (this.showNotifyTip || this.showSlideTip)) {
                // tipHeight is cached here only when zero; the clock layout rewrites it on every
                // draw, so the tip uses the height from the last clock-layout draw.
                if (this.tipHeight == 0) {
                    float timeHeight = getTextHeight(this.timePaint);
                    float dateHeight = getTextHeight(this.datePaint);
                    this.tipHeight = (int) (timeHeight + this.spacing + dateHeight + this.gap);
                }
                float space = (this.contentWidth - 2.0f * left - this.iconSize * 5) / 4.0f;
                String tip = null;
                if (this.showNotifyTip) {
                    tip = this.context.getResources().getString(R.string.notification_tip_text);
                } else if (this.showSlideTip) {
                    tip = this.context.getResources().getString(R.string.notification_slide_tip_text);
                }
                float textHeight = getTextHeight(this.tipPaint);
                float tipWidth = this.tipPaint.measureText(tip);
                Drawable tipBackground = getResources().getDrawable(R.drawable.notification_tip_bg);
                Drawable droplet = getResources().getDrawable(R.drawable.notification_tip_bg_triangle);
                float dropletHeight = droplet.getIntrinsicHeight();
                float dropletWidth = droplet.getIntrinsicWidth();
                // The bubble is twice halfBgHeight tall and the droplet overlaps its bottom by 4
                // px. With a 40 px text height, halfBgHeight is 46, the bubble is 92 px, and with
                // a 20 px droplet the whole tip is 108 px.
                float halfBgHeight = textHeight + 2.0f + 4.0f;
                float tipTotalHeight = 2.0f * halfBgHeight - 4.0f + dropletHeight;
                // The bubble sits so that its droplet ends gap / 3 above the icon row, measured
                // from tipHeight below the block top.
                float tipTop = this.tipHeight - tipTotalHeight - this.gap / 3.0f + top;
                // The bubble reaches a tenth of the text width past each side of the text: a 300
                // px tip spans from left - 30 to left + 330.
                tipBackground.setBounds(new Rect((int) (left - tipWidth / 10.0f), (int) tipTop,
                        (int) (tipWidth * 11.0f / 10.0f + left), (int) (2.0f * halfBgHeight + tipTop)));
                tipBackground.setAlpha(this.alphaValue);
                tipBackground.draw(canvas);
                // Centres the droplet over the first icon, which drawNotificationIcons places at
                // tipOffsetX + left.
                float dropletLeft = this.tipOffsetX + left + this.iconSize / 2 - dropletWidth / 2.0f;
                float dropletTop = 2.0f * halfBgHeight + tipTop - 4.0f;
                droplet.setBounds(new Rect((int) dropletLeft, (int) dropletTop, (int) (dropletLeft + dropletWidth), (int) (dropletTop + dropletHeight)));
                droplet.setAlpha(this.alphaValue);
                droplet.draw(canvas);
                drawText(canvas, left, tipTop + halfBgHeight / 2.0f, this.tipPaint, tip);
                // Icons start gap / 3 below the droplet, which is the row position that tipTop was
                // worked back from.
                top = tipTop + (this.gap / 3.0f + tipTotalHeight);
                drawNotificationIcons(canvas, this.tipOffsetX + left, top, isEdit);
            } else {
                String time = DateTimeUtils.getTimeText();
                float timeHeight = getTextHeight(this.timePaint);
                float timeWidth = this.timePaint.measureText(time);
                drawText(canvas, left, top, this.timePaint, time);
                // spacing is 0, so the info line starts right under the clock's text box.
                float currentTop = top + (this.spacing + timeHeight);
                float infoHeight = 0.0f;
                float iconsLeft;
                if (this.showTime) {
                    // A card with a description, outside tip mode, replaces the date with a
                    // divider across the clock width (minus padding at both ends) and the
                    // description wrapped to the full view width less the indent on both sides.
                    if (!this.tipMode && this.currentCard != null && !TextUtils.isEmpty(this.currentCard.desc)) {
                        float lineTop = this.innerPadding + currentTop;
                        float lineLength = timeWidth - this.padding * 2.0f;
                        drawDrawable(canvas, new Rect((int) (this.padding + left), (int) lineTop, (int) (lineLength + (this.padding + left)), (int) (this.lineWidth + lineTop)), null,
                                getResources().getDrawable(R.drawable.vertical_line));
                        currentTop = lineTop + this.linePadding;
                        iconsLeft = left + this.padding;
                        float textWidth = this.viewWidth - 2.0f * iconsLeft;
                        ArrayList<String> descArray = splitLines(this.currentCard.desc, this.textPaint, textWidth);
                        if (descArray != null && !descArray.isEmpty()) {
                            float lineHeight = getTextHeight(this.textPaint);
                            infoHeight = 0.0f;
                            for (String line : descArray) {
                                // During a power fade, the text at this spot is left out of the
                                // snapshot and its position is stored instead, so drawPowerFade
                                // can draw it at a changing alpha.
                                if (!this.notificationShowing) {
                                    drawText(canvas, iconsLeft, currentTop, this.textPaint, line);
                                } else {
                                    this.titleCenterX = timeWidth / 2.0f + iconsLeft;
                                    this.titleCenterY = currentTop;
                                }
                                currentTop += this.lineGap + lineHeight;
                                infoHeight = this.lineGap + lineHeight + infoHeight;
                            }
                        }
                    } else {
                        String weekinfo = DateTimeUtils.getDateText() + "  " + DateTimeUtils.getWeekdayName();
                        infoHeight = getTextHeight(this.datePaint);
                        float dateWidth = this.datePaint.measureText(weekinfo);
                        if (!this.notificationShowing) {
                            // Centres the date under the clock: a 300 px clock and a 200 px date
                            // put the date 50 px in from the clock's left.
                            drawText(canvas, left + (timeWidth - dateWidth) / 2.0f, currentTop, this.datePaint, weekinfo);
                        } else {
                            this.titleCenterX = timeWidth / 2.0f + left;
                            this.titleCenterY = currentTop;
                        }
                        iconsLeft = left;
                    }
                } else {
                    infoHeight = getTextHeight(this.powerPaint);
                    float powerWidth = this.powerPaint.measureText(this.powerText);
                    if (!this.notificationShowing) {
                        drawText(canvas, left + (timeWidth - powerWidth) / 2.0f, currentTop, this.powerPaint, this.powerText);
                        iconsLeft = left;
                    } else {
                        this.titleCenterX = timeWidth / 2.0f + left;
                        this.titleCenterY = currentTop;
                        iconsLeft = left;
                    }
                }
                // The height of the clock block plus gap; the tip layout reuses it to place its
                // bubble.
                this.tipHeight = (int) (this.spacing + timeHeight + infoHeight + this.gap);
                drawCardInfo(canvas, left, top, currentTop, timeWidth, timeHeight, infoHeight, isEdit);
                // Without tip mode and with showFavorite off, no icon row is drawn; otherwise the
                // row goes gap below the info line.
                if (!this.tipMode && !this.showFavorite) {
                    top = currentTop;
                } else {
                    top = currentTop + (this.gap + infoHeight);
                    drawNotificationIcons(canvas, this.tipOffsetX + iconsLeft, top, isEdit);
                }
            }
        }
        // Only live draws update bottomY, since snapshot coordinates are relative to the panel.
        if (!isEdit) {
            this.bottomY = (int) (this.viewHeight - (this.iconSize + top));
        }
    }

    /**
     * Grows shakeRect by shakeOffset per side each frame up to favPressRect's height, snaps, then
     * reverses and shrinks back to favRect, where it finishes. At density 2.0 (a 40 px icon, 10 px
     * press margin, 4 px step) the heights go 48, 56, 64 snapped to 60, then 52, 44, 36 snapped to
     * 40 and done. favPressRect must already be set by drawCardInfo.
     */
    private void drawFavoriteAnimation(Canvas canvas, Drawable pressed) {
        if (this.shakeOffset > 0) {
            this.shakeRect = new Rect(this.shakeRect.left - this.shakeOffset, this.shakeRect.top - this.shakeOffset, this.shakeRect.right + this.shakeOffset, this.shakeRect.bottom + this.shakeOffset);
            if (this.shakeRect.height() >= this.favPressRect.height()) {
                this.shakeRect = new Rect(this.favPressRect);
                this.shakeOffset = -this.shakeOffset;
            }
        } else {
            this.shakeRect = new Rect(this.shakeRect.left - this.shakeOffset, this.shakeRect.top - this.shakeOffset, this.shakeRect.right + this.shakeOffset, this.shakeRect.bottom + this.shakeOffset);
            if (this.shakeRect.height() <= this.favRect.height()) {
                this.shakeRect = new Rect(this.favRect);
                this.shakeOffset = -this.shakeOffset;
                finishFavoriteAnimation();
            }
        }
        drawDrawable(canvas, this.shakeRect, null, pressed);
    }

    /**
     * Moves the icon up slideStep each frame until its top reaches the panel top, then snaps it
     * there and starts the last phase. At 8 px per step, an icon 100 px down takes 13 frames, the
     * last one overshooting 4 px before the snap.
     */
    private void drawShareSlide(Canvas canvas) {
        if (this.shareIconRect.top > this.shareOffset + this.offsetY) {
            this.shareIconRect.offset(0, -this.slideStep);
        }
        if (this.shareIconRect.top <= this.shareOffset + this.offsetY) {
            this.shareReturning = false;
            this.shareShrinking = true;
            this.shareIconRect.offsetTo(this.shareIconRect.left, this.shareOffset + this.offsetY);
        }
        drawShareIcon(canvas);
    }

    /**
     * getShareState draws the icon pressed while the row is open or the share button is the armed
     * item.
     */
    private void drawShareIcon(Canvas canvas) {
        if (this.shareIconRect != null) {
            Drawable share = getResources().getDrawable(R.drawable.share);
            share.setState(getShareState(10001));
            drawDrawable(canvas, this.shareIconRect, null, share);
        }
    }

    /**
     * Draws the share icon at top and up to five targets centred in a row shareGap below it. At
     * 1080 px wide with 100 px icons and 40 px spacing, five targets start at (1080 - 500 - 160) /
     * 2 = 210. Each target's touch bounds, padded by hitSlop, are rewritten on every draw,
     * snapshots included, so the live draw that follows sets the view coordinates hitTest reads.
     */
    private void drawShareTargets(float left, float top, Canvas canvas) {
        if (this.shareIconRect != null) {
            Rect rect = new Rect(this.shareIconRect.left, (int) top, this.shareIconRect.right, (int) top + this.shareIconRect.height());
            Drawable share = getResources().getDrawable(R.drawable.share);
            share.setState(getShareState(10001));
            drawDrawable(canvas, rect, null, share);
            float curTop = rect.bottom + this.shareGap;
            int maxNum = this.shareManager.shareTargets.size();
            if (maxNum > 5) {
                maxNum = 5;
            }
            float curLeft = left + (this.contentWidth - this.shareIconSize * maxNum - this.shareSpacing * (maxNum - 1)) / 2;
            for (int index = 0; index < maxNum; index++) {
                ShareTarget entry = this.shareManager.shareTargets.get(index);
                Rect iconRect = new Rect((int) curLeft, (int) curTop, (int) (this.shareIconSize + curLeft), (int) (this.shareIconSize + curTop));
                entry.bounds = new Rect((int) (curLeft - this.hitSlop), (int) (curTop - this.hitSlop), (int) (this.shareIconSize + curLeft + this.hitSlop), (int) (this.shareIconSize + curTop + this.hitSlop));
                drawDrawable(canvas, iconRect, null, entry.icon);
                curLeft += (float) (this.shareIconSize + this.shareSpacing);
            }
        }
    }

    /**
     * Card types 0 to 3 get a share button, and all but type 2 also get a favourite button. Type 4
     * gets the ad block. Any other type draws nothing. With both a title and a summary, the text
     * goes right of the clock and the buttons go to the right edge. Without them, the buttons sit
     * right beside the clock.
     */
    private void drawCardInfo(Canvas canvas, float left, float top, float currentTop, float timeWidth, float timeHeight, float infoHeight, boolean isEdit) {
        if (this.currentCard != null) {
            switch (this.currentCard.type) {
                case 0:
                case 1:
                case 2:
                case 3:
                    if (!TextUtils.isEmpty(this.currentCard.title) && !TextUtils.isEmpty(this.currentCard.summary)) {
                        float currentHeight = this.rowHeight;
                        float textLeft = left + timeWidth + this.iconSpacing;
                        // The ascent minus top term moves the text down to where the clock's
                        // glyphs start instead of the clock text box top.
                        float textTop = this.timePaint.getFontMetrics().ascent - this.timePaint.getFontMetrics().top + top + this.smallSpacing - this.baselineOffset;
                        drawText(canvas, textLeft, textTop, this.subtitlePaint, this.currentCard.title);
                        float subtitleLeft = textLeft + this.textIndent;
                        float subtitleTop = getTextHeight(this.subtitlePaint) + textTop + this.lineSpacing;
                        drawText(canvas, subtitleLeft, subtitleTop, this.subtitlePaint, this.currentCard.summary);
                        float subtitleBottom = getTextHeight(this.subtitlePaint) + subtitleTop;
                        // Right-aligns the two buttons with textIndent left at the edge. At
                        // density 2.0 on 1080 px, share starts at 1080 - (30 + 40 + 30 + 40) = 940
                        // and favourite at 1010, ending 30 px from the edge.
                        float shareLeft = this.contentWidth - (this.textIndent + this.actionIconSize + this.iconMargin + this.actionIconSize);
                        // Places the buttons' bottom edge on the bottom of the info line.
                        float iconTop = currentTop + (infoHeight - this.actionIconSize);
                        Rect shareRect;
                        // Only live draws store the button and touch rectangles, each touch
                        // rectangle padded by hitSlop; snapshot draws use a local copy.
                        if (!isEdit) {
                            this.shareIconRect = new Rect((int) shareLeft, (int) iconTop, (int) (this.actionIconSize + shareLeft), (int) (this.actionIconSize + iconTop));
                            this.shareHitRect = new Rect((int) (shareLeft - this.hitSlop), (int) (iconTop - this.hitSlop), (int) (this.actionIconSize + shareLeft + this.hitSlop),
                                    (int) (this.actionIconSize + iconTop + this.hitSlop));
                            shareRect = new Rect(this.shareIconRect);
                        } else {
                            shareRect = new Rect((int) shareLeft, (int) iconTop, (int) (this.actionIconSize + shareLeft), (int) (this.actionIconSize + iconTop));
                        }
                        Drawable share = getResources().getDrawable(R.drawable.share);
                        share.setState(getShareState(10001));
                        drawDrawable(canvas, shareRect, null, share);
                        if (this.currentCard.type != 2) {
                            float favGapLeft = this.iconMargin + shareLeft;
                            float favLeft = this.actionIconSize + favGapLeft;
                            Rect favIconRect;
                            if (!isEdit) {
                                this.favRect = new Rect((int) favLeft, (int) iconTop, (int) (this.actionIconSize + favLeft), (int) (this.actionIconSize + iconTop));
                                this.favHitRect = new Rect((int) (favLeft - this.hitSlop), (int) (iconTop - this.hitSlop), (int) (favLeft + this.actionIconSize + this.hitSlop),
                                        (int) (iconTop + this.actionIconSize + this.hitSlop));
                                favIconRect = new Rect(this.favRect);
                            } else {
                                favIconRect = new Rect((int) favLeft, (int) iconTop, (int) (favLeft + this.actionIconSize), (int) (iconTop + this.actionIconSize));
                            }
                            if (!this.favAnimating) {
                                // The press size adds a quarter of the icon size on each side,
                                // which is the limit drawFavoriteAnimation grows to.
                                int r = this.actionIconSize / 4;
                                // A snapshot drawn before the card's first on-screen draw has no favRect yet.
                                if (this.favRect != null) {
                                    this.favPressRect = new Rect(this.favRect.left - r, this.favRect.top - r, this.favRect.right + r, r + this.favRect.bottom);
                                }
                                drawDrawable(canvas, favIconRect, null,
                                        this.favorited ? getResources().getDrawable(R.drawable.collected)
                                        : getResources().getDrawable(R.drawable.uncollected));
                            }
                        }
                    } else {
                        float currentHeight2 = this.titleHeight;
                        float shareLeft = this.iconSpacing + (left + timeWidth);
                        float baseTop = this.timePaint.getFontMetrics().ascent - this.timePaint.getFontMetrics().top + top;
                        float iconTop = this.smallSpacing + baseTop;
                        Rect shareRect;
                        if (!isEdit) {
                            this.shareIconRect = new Rect((int) shareLeft, (int) iconTop, (int) (this.actionIconSize + shareLeft), (int) (this.actionIconSize + iconTop));
                            this.shareHitRect = new Rect((int) (shareLeft - this.hitSlop), (int) (iconTop - this.hitSlop), (int) (this.actionIconSize + shareLeft + this.hitSlop),
                                    (int) (this.actionIconSize + iconTop + this.hitSlop));
                            shareRect = new Rect(this.shareIconRect);
                        } else {
                            shareRect = new Rect((int) shareLeft, (int) iconTop, (int) (this.actionIconSize + shareLeft), (int) (this.actionIconSize + iconTop));
                        }
                        Drawable share = getResources().getDrawable(R.drawable.share);
                        share.setState(getShareState(10001));
                        drawDrawable(canvas, shareRect, null, share);
                        if (this.currentCard.type != 2) {
                            float favGapLeft = this.iconMargin + shareLeft;
                            float favLeft = this.actionIconSize + favGapLeft;
                            Rect favIconRect;
                            if (!isEdit) {
                                this.favRect = new Rect((int) favLeft, (int) iconTop, (int) (this.actionIconSize + favLeft), (int) (this.actionIconSize + iconTop));
                                this.favHitRect = new Rect((int) (favLeft - this.hitSlop), (int) (iconTop - this.hitSlop), (int) (favLeft + this.actionIconSize + this.hitSlop),
                                        (int) (iconTop + this.actionIconSize + this.hitSlop));
                                favIconRect = new Rect(this.favRect);
                            } else {
                                favIconRect = new Rect((int) favLeft, (int) iconTop, (int) (favLeft + this.actionIconSize), (int) (iconTop + this.actionIconSize));
                            }
                            // In this layout the favourite icon is only drawn once favRect exists,
                            // so a snapshot taken before the first live draw shows no favourite
                            // icon.
                            if (!this.favAnimating && this.favRect != null) {
                                int r = this.actionIconSize / 4;
                                this.favPressRect = new Rect(this.favRect.left - r, this.favRect.top - r, this.favRect.right + r, r + this.favRect.bottom);
                                drawDrawable(canvas, favIconRect, null,
                                        this.favorited ? getResources().getDrawable(R.drawable.collected)
                                        : getResources().getDrawable(R.drawable.uncollected));
                            }
                        }
                    }
                    break;
                case 4:
                    // Sends the impression event once for each setLockPic call with an ad; the
                    // tracked value tells a tip-mode draw from a normal one.
                    if (this.adImpression) {
                        this.adImpression = false;
                        Map<String, String> params = new HashMap<>();
                        if (this.tipMode) {
                            params.put(String.valueOf(this.currentCard.id), "value_ad_try_show");
                        } else {
                            params.put(String.valueOf(this.currentCard.id), "value_ad_show");
                        }
                        AnalyticsTracker.getInstance(this.context).trackEventWithAttributes("ad", params);
                        AnalyticsTracker.getInstance(this.context).trackEvent("ad_show");
                    }
                    // In tip mode no ad content is drawn. The first such draw clears adShowing and
                    // counts a try-show in the preferences.
                    if (this.tipMode) {
                        if (this.adShowing) {
                            this.adShowing = false;
                            LockPreferences.getInstance(this.context).incrementTryShowAdTimes();
                        }
                        break;
                    }
                    // Ad layout: a vertical divider right of the clock, an optional icon, title
                    // and summary beside it, and a link label with an arrow icon inside a framed
                    // rectangle that also serves as the touch area.
                    if (!TextUtils.isEmpty(this.currentCard.title) && !TextUtils.isEmpty(this.currentCard.summary)) {
                        float lineHeight = this.rowHeight;
                        float lineLeft = left + timeWidth + this.iconSpacing;
                        float lineTop = this.timePaint.getFontMetrics().ascent - this.timePaint.getFontMetrics().top + top + this.smallSpacing;
                        drawDrawable(canvas, new Rect((int) lineLeft, (int) lineTop, (int) (this.lineWidth + lineLeft), (int) (lineHeight + lineTop)), null,
                                getResources().getDrawable(R.drawable.vertical_line));
                        float textLeft = lineLeft + this.textIndent;
                        float textTop = lineTop - this.baselineOffset;
                        // An ad image pushes the title and summary right by the image size plus
                        // adTextGap; without one, the text starts textIndent past the divider.
                        if (this.currentCard.iconBitmap != null && !this.currentCard.iconBitmap.isRecycled()) {
                            float imageLeft = this.textIndent + lineLeft;
                            float imageTop = lineTop - this.adImageTop;
                            drawDrawable(canvas, new Rect((int) imageLeft, (int) imageTop, (int) (this.adImageSize + imageLeft), (int) (imageTop + this.adImageSize)), null,
                                    new BitmapDrawable(this.context.getResources(), this.currentCard.iconBitmap));
                            float imageRight = imageLeft + this.adImageSize;
                            textLeft = this.adTextGap + imageRight;
                            textTop = lineTop - this.baselineOffset;
                        }
                        drawText(canvas, textLeft, textTop, this.subtitlePaint, this.currentCard.title);
                        float subtitleTop = getTextHeight(this.subtitlePaint) + textTop + this.lineSpacing;
                        drawText(canvas, textLeft, subtitleTop, this.subtitlePaint, this.currentCard.summary);
                        float subtitleBottom = getTextHeight(this.subtitlePaint) + subtitleTop;
                        float linkPadding = 2.0f * this.adPadding;
                        float linkLeft = this.textIndent + lineLeft + linkPadding + 2.0f;
                        // Places the link's bottom on the bottom of the info line.
                        float linkTop = infoHeight - getTextHeight(this.linkPaint) + currentTop;
                        String linkText = getResources().getString(R.string.see_details);
                        // The card's own button text replaces the default label when present.
                        if (this.currentCard.buttonText != null) {
                            linkText = this.currentCard.buttonText;
                        }
                        float linkWidth = this.linkPaint.measureText(linkText);
                        float linkHeight = getTextHeight(this.linkPaint);
                        float linkTextTop = linkTop + (linkHeight - (this.linkPaint.getFontMetrics().bottom - this.linkPaint.getFontMetrics().top)) / 2.0f;
                        drawText(canvas, linkLeft, linkTextTop + this.linkOffset, this.linkPaint, linkText);
                        Drawable linkIcon = getResources().getDrawable(R.drawable.link);
                        int linkIconWidth = linkIcon.getIntrinsicWidth();
                        int linkIconHeight = linkIcon.getIntrinsicHeight();
                        int iconTop = (int) ((linkHeight - linkIconHeight + this.adPadding) / 2.0f + linkTextTop);
                        int iconLeft = (int) (linkLeft + linkWidth + this.adPadding);
                        drawDrawable(canvas, new Rect(iconLeft, iconTop, iconLeft + linkIconWidth, linkIconHeight + iconTop), null, linkIcon);
                        this.adHitRect = new Rect((int) (linkLeft - linkPadding), (int) (linkTextTop - this.adPadding),
                                (int) (linkIconWidth + (linkLeft + linkWidth) + linkPadding + this.adPadding), (int) (linkTextTop + linkHeight + this.adPadding * 2));
                        Drawable adDownload = getResources().getDrawable(R.drawable.ad_download_rect);
                        drawDrawable(canvas, this.adHitRect, null, adDownload);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies the global alpha and bounds before drawing, so every drawable drawn through here
     * follows setAlphaValue.
     */
    private void drawDrawable(Canvas canvas, Rect rect, Paint paint, Drawable drawable) {
        drawable.setAlpha(this.alphaValue);
        drawable.setBounds(rect);
        drawable.draw(canvas);
    }

    /**
     * Fades the stored text at titleCenterX and titleCenterY over the snapshot. First the power
     * text fades out by 25 per frame, from 230 down to 5 and then clamped to 0. Then the date
     * fades in at 25, 50 up to 250, and the next step draws it fully opaque and calls
     * finishPowerFade.
     */
    private void drawPowerFade(Canvas canvas) {
        float centerX = this.titleCenterX;
        float centerY = this.titleCenterY;
        int alpha = this.textAlpha;
        if (this.powerFading) {
            int nextAlpha = alpha - this.alphaStep;
            String text = this.powerText;
            float width = this.powerPaint.measureText(text);
            if (nextAlpha <= 0) {
                this.powerFading = false;
                this.showTime = true;
                nextAlpha = 0;
            }
            this.powerPaint.setAlpha(nextAlpha);
            // titleCenterY is the text's top, and subtracting the negative font top turns it into
            // a baseline.
            canvas.drawText(text, centerX - (width / 2.0f), centerY - this.powerPaint.getFontMetrics().top, this.powerPaint);
            invalidate(this.viewRect);
            this.textAlpha = nextAlpha;
        } else if (this.showTime) {
            int nextAlpha = alpha + this.alphaStep;
            if (nextAlpha >= 255) {
                this.showTime = true;
                String dateText = DateTimeUtils.getDateText() + "  " + DateTimeUtils.getWeekdayName();
                float dateWidth = this.datePaint.measureText(dateText);
                this.datePaint.setAlpha(255);
                canvas.drawText(dateText, centerX - (dateWidth / 2.0f), centerY - this.datePaint.getFontMetrics().top, this.datePaint);
                finishPowerFade();
                return;
            }
            String dateText = DateTimeUtils.getDateText() + "  " + DateTimeUtils.getWeekdayName();
            float dateWidth = this.datePaint.measureText(dateText);
            this.datePaint.setAlpha(nextAlpha);
            canvas.drawText(dateText, centerX - (dateWidth / 2.0f), centerY - this.datePaint.getFontMetrics().top, this.datePaint);
            invalidate(this.viewRect);
            this.textAlpha = nextAlpha;
        }
    }

    /**
     * Draws the dragged item at dragRect over the snapshot. The unlock target lights up while
     * dragRect overlaps unlockTouchRect. The device vibrates once when the item first enters, and
     * unlockHighlighted records that state for isUnlockHighlighted.
     */
    private void drawDrag(Canvas canvas) {
        if (10004 == this.touchIndex) {
            if (!Rect.intersects(this.unlockTouchRect, this.dragRect)) {
                Drawable dragDrawable = getResources().getDrawable(R.drawable.unlock_button);
                Drawable unlockDrawable = getResources().getDrawable(R.drawable.unlock_mother);
                if (dragDrawable != null) {
                    dragDrawable.setState(DrawableStates.NORMAL);
                    dragDrawable.setBounds(this.dragRect);
                    dragDrawable.draw(canvas);
                }
                if (unlockDrawable != null) {
                    unlockDrawable.setState(DrawableStates.PRESSED);
                    unlockDrawable.setBounds(this.unlockMotherRect);
                    unlockDrawable.draw(canvas);
                }
                this.unlockHighlighted = false;
                return;
            }
            Drawable highlightDrawable = getResources().getDrawable(R.drawable.unlock_mother_highlight);
            highlightDrawable.setBounds(this.unlockMotherRect);
            highlightDrawable.draw(canvas);
            if (!this.unlockHighlighted) {
                SystemUtils.vibratePattern(this.vibrator, getContext());
            }
            this.unlockHighlighted = true;
            return;
        }
        // The dragged icon is loaded once and cached in appDrawable. If it cannot be loaded, this
        // frame shows only the snapshot and the next frame tries again.
        if (this.appDrawable == null && this.touchIndex >= 0 && this.touchIndex < 8) {
            LockInfoEntry notification = this.notifyItems.valueAt(this.touchIndex);
            if (notification.packageName != null && this.appDrawable == null) {
                this.appDrawable = loadAppIcon(notification.packageName, notification.iconVariant);
                if (this.appDrawable == null) {
                    return;
                }
            }
        }
        if (!Rect.intersects(this.unlockTouchRect, this.dragRect)) {
            Drawable unlockDrawable = getResources().getDrawable(R.drawable.unlock_mother);
            if (this.appDrawable != null) {
                this.appDrawable.setBounds(this.dragRect);
                this.appDrawable.draw(canvas);
            }
            if (unlockDrawable != null) {
                unlockDrawable.setState(DrawableStates.PRESSED);
                unlockDrawable.setBounds(this.unlockMotherRect);
                unlockDrawable.draw(canvas);
            }
            this.unlockHighlighted = false;
            return;
        }
        Drawable highlightDrawable = getResources().getDrawable(R.drawable.unlock_mother_highlight);
        highlightDrawable.setBounds(this.unlockMotherRect);
        highlightDrawable.draw(canvas);
        if (!this.unlockHighlighted) {
            SystemUtils.vibratePattern(this.vibrator, getContext());
        }
        this.unlockHighlighted = true;
    }

    /**
     * Grows the pressed icon by expandStep per side each frame while its alpha drops, and finishes
     * once it outgrows notifyHitRect or the alpha goes negative. At density 2.0 the step is 4 px,
     * the limit 20 px and the alpha step 4 * 255 / 20 = 51. The alpha goes 255, 204, 153, 102, 51,
     * 0, and the seventh frame grows 24 px past the limit and finishes. notifyRect must already be
     * set by a live draw.
     */
    private void drawNotifyClick(Canvas canvas) {
        int keyIndex = this.notifyIndex;
        if (keyIndex >= 0 && keyIndex < 8) {
            log(" draw   drawNotificationAnimation index = " + keyIndex);
            LockInfoEntry notification = this.notifyItems.valueAt(keyIndex);
            if (notification.packageName == null) {
                return;
            }
            if (this.notifyDrawable == null) {
                this.notifyDrawable = loadAppIcon(notification.packageName, notification.iconVariant);
                if (this.notifyDrawable == null) {
                    finishNotifyClick();
                    return;
                }
                this.notifyDrawable.setState(DrawableStates.PRESSED);
                int bottomStep = this.contentHeight - this.notifyRect.bottom;
                int rightStep = this.contentWidth - this.notifyRect.right;
                if ((bottomStep <= rightStep ? bottomStep : rightStep) > this.notifyRect.left) {
                }
                int expend = this.notifyExpandMax;
                this.notifyHitRect = new Rect(this.notifyRect.left - expend, this.notifyRect.top - expend, this.notifyRect.right + expend, this.notifyRect.bottom + expend);
                this.notifyAlpha = 255;
                // The alpha step is matched to the growth, so the icon reaches 0 just as it
                // reaches the edge of notifyHitRect.
                this.notifyAlphaStep = this.expandStep * 255 / expend;
            } else {
                this.notifyRect.set(this.notifyRect.left - this.expandStep, this.notifyRect.top - this.expandStep, this.notifyRect.right + this.expandStep, this.notifyRect.bottom + this.expandStep);
                this.notifyAlpha -= this.notifyAlphaStep;
                if (!this.notifyHitRect.contains(this.notifyRect) || this.notifyAlpha < 0) {
                    finishNotifyClick();
                    return;
                }
            }
            if (this.notifyDrawable != null) {
                this.notifyDrawable.setAlpha(this.notifyAlpha);
                this.notifyDrawable.setBounds(this.notifyRect);
                this.notifyDrawable.draw(canvas);
                invalidate(this.viewRect);
            }
        }
    }

    /**
     * The y value is the top of the text. Font metrics top is negative, so subtracting it moves
     * down to the baseline; a top of -40 draws the baseline 40 px lower.
     */
    private void drawText(Canvas canvas, float left, float top, Paint paint, String text) {
        paint.setAlpha(this.alphaValue);
        canvas.drawText(text, left, top - paint.getFontMetrics().top, paint);
    }

    /**
     * Draws only when the gap between the unlock button and the target is at least two icons wide.
     * The five frames are centred in the gap and vertically on the icon row, and position p shows
     * frame (trackIndex + p) % 5.
     */
    private void drawTrack(Canvas canvas, float left, float right, float top, float space, float spaceHalf, boolean isEdit) {
        if (!(right - left < this.iconSize * 2) && this.trackDrawables != null) {
            float startOffset = (right - left - this.trackTotal) / 2.0f;
            float trackTop = (this.iconSize - this.trackHeight) / 2.0f + top;
            int index = this.trackIndex % 5;
            Drawable progress = this.trackDrawables[index];
            float currentLeft = startOffset + left;
            Rect trackRect = new Rect((int) currentLeft, (int) trackTop, (int) (this.trackWidth + currentLeft), (int) (this.trackHeight + trackTop));
            drawDrawable(canvas, trackRect, null, progress);
            int index2 = (this.trackIndex + 1) % 5;
            Drawable progress2 = this.trackDrawables[index2];
            float currentLeft2 = currentLeft + (this.trackGap + this.trackWidth);
            trackRect.set((int) currentLeft2, (int) trackTop, (int) (this.trackWidth + currentLeft2), (int) (this.trackHeight + trackTop));
            drawDrawable(canvas, trackRect, null, progress2);
            int index3 = (this.trackIndex + 2) % 5;
            Drawable progress3 = this.trackDrawables[index3];
            float currentLeft3 = currentLeft2 + (this.trackGap + this.trackWidth);
            trackRect.set((int) currentLeft3, (int) trackTop, (int) (this.trackWidth + currentLeft3), (int) (this.trackHeight + trackTop));
            drawDrawable(canvas, trackRect, null, progress3);
            int index4 = (this.trackIndex + 3) % 5;
            Drawable progress4 = this.trackDrawables[index4];
            float currentLeft4 = currentLeft3 + (this.trackGap + this.trackWidth);
            trackRect.set((int) currentLeft4, (int) trackTop, (int) (this.trackWidth + currentLeft4), (int) (this.trackHeight + trackTop));
            drawDrawable(canvas, trackRect, null, progress4);
            int index5 = (this.trackIndex + 4) % 5;
            Drawable progress5 = this.trackDrawables[index5];
            float currentLeft5 = currentLeft4 + (this.trackGap + this.trackWidth);
            trackRect.set((int) currentLeft5, (int) trackTop, (int) (currentLeft5 + this.trackWidth), (int) (trackTop + this.trackHeight));
            drawDrawable(canvas, trackRect, null, progress5);
        }
    }

    /**
     * On live draws it stores unlockHitArea, the icon plus half the spacing on each side, which
     * hitTest reads. It also stores unlockButtonRect, the icon plus hitPadding, which a drag
     * starts from. An armed button (activeIndex 10004) is drawn pressed and hitPadding larger on
     * each side.
     */
    private void drawUnlockButton(Canvas canvas, float left, float top, float space, float spaceHalf, boolean isEdit) {
        Rect iconRect = new Rect((int) left, (int) top, (int) (this.iconSize + left), (int) (this.iconSize + top));
        if (!isEdit) {
            this.unlockHitArea = new RectF(left - spaceHalf, top - spaceHalf, this.iconSize + left + spaceHalf, this.iconSize + top + spaceHalf);
            this.unlockButtonRect = new Rect(iconRect.left - this.hitPadding, iconRect.top - this.hitPadding, iconRect.right + this.hitPadding, iconRect.bottom + this.hitPadding);
        }
        int[] stateSet = getState(10004);
        if (DrawableStates.PRESSED == stateSet) {
            iconRect.set(iconRect.left - this.hitPadding, iconRect.top - this.hitPadding, iconRect.right + this.hitPadding, iconRect.bottom + this.hitPadding);
        }
        // The button is left out of a snapshot taken while it is dragged, because drawDrag paints
        // it at the finger.
        if (this.touchIndex == 10004 && isEdit) {
            float nextLeft = this.iconSize + space + left;
        } else if (this.notifyClicked && DrawableStates.PRESSED == stateSet) {
            float nextLeft2 = this.iconSize + space + left;
        } else {
            Drawable unlock = getResources().getDrawable(R.drawable.unlock_button);
            if (unlock != null) {
                unlock.setState(stateSet);
                unlock.setBounds(iconRect);
                unlock.setAlpha(this.alphaValue);
                unlock.draw(canvas);
            }
        }
    }

    /**
     * unlockTouchRect runs from the target's left edge to the right edge of the view, so a drag
     * counts as reaching the target anywhere in that band. It also stores unlockMotherRect, where
     * drawDrag paints the target during a drag.
     */
    private void drawUnlockTarget(Canvas canvas, float left, float top, float space, float spaceHalf, boolean isEdit) {
        Rect iconRect = new Rect((int) left, (int) top, (int) (this.iconSize + left), (int) (this.iconSize + top));
        if (!isEdit) {
            this.unlockTouchRect = new Rect(iconRect.left - this.hitPadding, iconRect.top - this.hitPadding, this.viewWidth, iconRect.bottom + this.hitPadding);
            this.unlockMotherRect = new Rect(iconRect.left - this.hitPadding, iconRect.top - this.hitPadding, iconRect.right + this.hitPadding, iconRect.bottom + this.hitPadding);
        }
        int[] unlockState = getState(10004);
        if (DrawableStates.PRESSED == unlockState) {
            iconRect.set(iconRect.left - this.hitPadding, iconRect.top - this.hitPadding, iconRect.right + this.hitPadding, iconRect.bottom + this.hitPadding);
        }
        // The target is drawn on every live draw. In a snapshot taken while a slot or the button
        // is dragged it is left out, since drawDrag paints it pressed or highlighted.
        if (this.touchIndex != 10004 && (this.touchIndex <= -1 || this.touchIndex >= 8) || !isEdit) {
            Drawable unlockMother = getResources().getDrawable(R.drawable.unlock_mother);
            if (unlockMother != null) {
                unlockMother.setState(unlockState);
                unlockMother.setBounds(iconRect);
                unlockMother.setAlpha(this.alphaValue);
                unlockMother.draw(canvas);
            }
        } else {
            float nextLeft = this.iconSize + space + left;
        }
    }

    /**
     * Splits the row into five equal icon positions. On 1080 px, with left at 70 and 144 px icons,
     * the space is (1080 - 140 - 720) / 4 = 55. The unlock target takes the fifth position.
     * Notification icons fill from the left up to the first empty slot, followed by the unlock
     * button and the track in the gap before the target.
     */
    private void drawNotificationIcons(Canvas canvas, float left, float top, boolean isEdit) {
        float space = (this.contentWidth - 2.0f * left - this.iconSize * 5) / 4.0f;
        float spaceHalf = space / 2.0f;
        float unlockLeft = left + (this.iconSize + space) * 4.0f;
        int notificationIndex = 0;
        for (int index = 0; index < 8; index++) {
            LockInfoEntry notification = this.notifyItems.valueAt(index);
            if (notification.packageName == null) {
                break;
            }
            Rect iconRect = new Rect((int) left, (int) top, (int) (this.iconSize + left), (int) (this.iconSize + top));
            if (!isEdit) {
                // The touch area reaches half the spacing on each side, so neighbouring icons'
                // areas meet without a gap. bounds, padded by hitPadding, becomes the drag
                // rectangle.
                notification.boundsF = new RectF(left - spaceHalf, top - spaceHalf, this.iconSize + left + spaceHalf, this.iconSize + top + spaceHalf);
                notification.bounds = new Rect(iconRect.left - this.hitPadding, iconRect.top - this.hitPadding, iconRect.right + this.hitPadding, iconRect.bottom + this.hitPadding);
            }
            int[] notificationState = getState(index);
            if (DrawableStates.PRESSED == notificationState) {
                iconRect.set(iconRect.left - this.hitPadding, iconRect.top - this.hitPadding, iconRect.right + this.hitPadding, iconRect.bottom + this.hitPadding);
                // Keeps the pressed slot's enlarged rectangle as the start of the expand
                // animation, unless that animation is already running.
                if (!this.notifyClicked) {
                    this.notifyIndex = index;
                    this.notifyRect = new Rect(iconRect);
                }
            }
            // A slot being dragged (in a snapshot) or playing its click animation is left out of
            // the row, but its position is still taken.
            if (this.touchIndex == index && isEdit) {
                left = this.iconSize + space + left;
            } else if (this.notifyClicked && DrawableStates.PRESSED == notificationState) {
                left = this.iconSize + space + left;
            } else {
                Drawable notificationIconDrawable = loadAppIcon(notification.packageName, notification.iconVariant);
                // A slot whose icon cannot be loaded ends the row there, leaving left at that
                // slot's position for the unlock button.
                if (notificationIconDrawable == null) {
                    break;
                }
                notificationIconDrawable.setState(notificationState);
                notificationIconDrawable.setBounds(iconRect);
                notificationIconDrawable.setAlpha(this.alphaValue);
                notificationIconDrawable.draw(canvas);
                if (DrawableStates.PRESSED != notificationState) {
                    // count badge sits on the icon's upper right, on the 45 degree diagonal
                    float stateX = (float) ((this.iconSize / 2 + this.stateSize / 2.0f) / Math.pow(2.0, 0.5));
                    float stateDrawLeft = this.iconSize / 2 + left + stateX - this.stateSize / 2.0f;
                    float stateDrawTop = this.iconSize / 2 + top - stateX - this.stateSize / 2.0f;
                    Rect stateDrawRect = new Rect((int) stateDrawLeft, (int) stateDrawTop, (int) (this.stateSize + stateDrawLeft), (int) (this.stateSize + stateDrawTop));
                    Drawable stateDraw = getResources().getDrawable(R.drawable.icon_state);
                    stateDraw.setBounds(stateDrawRect);
                    stateDraw.setAlpha(this.alphaValue);
                    stateDraw.draw(canvas);
                    String stateStr;
                    // Counts from 0 to 9 are shown as digits and anything higher as "N".
                    if (notification.count < 10) {
                        stateStr = String.valueOf(notification.count);
                    } else {
                        stateStr = "N";
                    }
                    float rectHeight = getFullTextHeight(this.countPaint);
                    float textWidth = this.countPaint.measureText(stateStr);
                    this.countPaint.setAlpha(this.alphaValue);
                    // Centres the count in the badge, both across and using the full font height
                    // from top to bottom.
                    canvas.drawText(stateStr, stateDrawLeft + (stateDrawRect.width() - textWidth) / 2.0f,
                            (stateDrawRect.height() - rectHeight) / 2.0f + stateDrawTop - this.countPaint.getFontMetrics().top, this.countPaint);
                }
                left += this.iconSize + space;
                notificationIndex = 1;
            }
        }
        if (this.showFavorite) {
            // With no notification icons drawn, the button moves one space right and the target
            // one space left.
            if (notificationIndex == 0) {
                unlockLeft -= space;
                left += space;
            }
            drawUnlockButton(canvas, left, top, space, spaceHalf, isEdit);
            float trackLeft = left + (this.iconSize + space);
            drawTrack(canvas, trackLeft, unlockLeft - space, top, space, spaceHalf, isEdit);
            drawUnlockTarget(canvas, unlockLeft, top, space, spaceHalf, isEdit);
            float nextLeft = this.iconSize + space + trackLeft;
        }
    }

    /**
     * A touch that hits nothing
     * returns false so the caller can use it. On an up press, the click goes to the item pressed
     * on the down press, not the one under the finger. Moving off that item drops the press.
     */
    public boolean handleTouch(MotionEvent motionEvent) {
        // In share mode, a touch above the panel closes the share row and returns true without any
        // hit testing.
        boolean result = true;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (this.shareMode && y < this.offsetY) {
            this.shareMode = false;
            invalidate(this.viewRect);
        } else {
            int index = hitTest(x, y);
            // A press that moves on stays with its item until the drag starts.
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && !this.dragging && this.pressedIndex == this.touchIndex && this.dragRect != null && this.dragRect.contains((int) x, (int) y)) {
                index = this.pressedIndex;
            }
            // handleDrag runs on every event before the click logic. Once a drag has started the
            // click logic is skipped and the touch counts as used.
            boolean dragHandled = handleDrag(index, motionEvent);
            if (!this.dragging) {
                if (index == -1) {
                    if (this.pressedIndex != -1) {
                        clearPressed();
                        invalidate(this.viewRect);
                    }
                    result = false;
                } else {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            this.pressedIndex = index;
                            // Only draggable items, the unlock button and the slots, vibrate on
                            // press.
                            if (this.pressHitDraggable) {
                                this.vibrator = SystemUtils.vibratePattern(this.vibrator, getContext());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (index != -1) {
                                handleClick(this.pressedIndex);
                                this.pressedIndex = -1;
                                invalidate(this.viewRect);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Moving onto a different item drops the press. The result then comes
                            // from handleDrag, so a move that started a drag still counts as used.
                            if (index != this.pressedIndex) {
                                this.pressedIndex = -1;
                                result = dragHandled;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Splits at newlines and wraps each line greedily by characters. Each step measures the
     * characters from start up to the current end, and when they overflow, everything but the last
     * character becomes a row and that character starts the next one. Empty text or a width of
     * zero or less returns null.
     */
    private ArrayList<String> splitLines(String sentence, Paint paint, float width) {
        if (TextUtils.isEmpty(sentence) || width <= 0.0f) {
            return null;
        }
        ArrayList<String> sentenceList = new ArrayList<>();
        String[] sentenceLines = sentence.split("\n");
        for (String str : sentenceLines) {
            int textLength = str.length();
            float textWidth = paint.measureText(str);
            if (textWidth <= width) {
                sentenceList.add(str);
            } else {
                int rows = (int) Math.ceil(textWidth / width);
                int start = 0;
                int substrLength = 1;
                while (start < textLength) {
                    float textLeftWidth = paint.measureText(str, start, substrLength);
                    if (textLeftWidth > width) {
                        sentenceList.add(str.substring(start, substrLength - 1));
                        start = substrLength - 1;
                    }
                    if (substrLength == textLength) {
                        sentenceList.add((String) str.subSequence(start, substrLength));
                        break;
                    }
                    substrLength++;
                }
            }
        }
        return sentenceList;
    }

    // a pressed item drops back to normal if no second tap followed within a second
    private void checkClickTimeout() {
        // The unlock button expires against lastClickTime; slots expire against their own
        // lastClickMillis. Any other active index is simply cleared.
        if (this.activeIndex != -1) {
            // A first tap at time t is still armed at t + 900 and cleared by the first static
            // frame after t + 1000.
            if (10004 == this.activeIndex) {
                long lastClick = this.lastClickTime;
                long currentClick = System.currentTimeMillis();
                log(" 2 System.currentTimeMillis() - lastClickTime = " + (currentClick - lastClick));
                if (currentClick - lastClick > 1000L) {
                    this.activeIndex = -1;
                }
            } else if (this.activeIndex > -1 && this.activeIndex < 8) {
                try {
                    LockInfoEntry notification = this.notifyItems.valueAt(this.activeIndex);
                    long lastClick = notification.lastClickMillis;
                    long currentClick = System.currentTimeMillis();
                    log(" 2 System.currentTimeMillis() - lastClickTime = " + (currentClick - lastClick));
                    if (currentClick - notification.lastClickMillis > 1000L) {
                        this.activeIndex = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activeIndex = -1;
                }
            } else {
                this.activeIndex = -1;
            }
        }
    }

    /**
     * Drawn pressed while the share row is open (for the share button) or while the given item is
     * the armed one.
     */
    private int[] getShareState(int currentTouchID) {
        return (currentTouchID == 10001 && this.shareMode) || this.activeIndex == currentTouchID ? DrawableStates.PRESSED : this.activeIndex == currentTouchID ? DrawableStates.PRESSED : DrawableStates.NORMAL;
    }

    /**
     * Drawn pressed only for the armed item from the first tap of a double tap.
     */
    private int[] getState(int id) {
        return this.activeIndex == id ? DrawableStates.PRESSED : DrawableStates.NORMAL;
    }

    // returns 10001 share, 10002 favorite, 10003 ad link, 10004 unlock button,
    // a notification slot key, or a share target index while the share row is open
    private int hitTest(float x, float y) {
        // Checks in priority order, so overlapping areas go to share, then favourite, ad link,
        // unlock button and slots. The slot scan stops at the first empty slot. In share mode a
        // hit returns the target's list index, which can equal a slot number; handleClick tells
        // them apart by shareMode.
        this.pressHitDraggable = false;
        if (!this.shareMode) {
            if (this.shareHitRect != null && this.shareHitRect.left <= x && this.shareHitRect.right >= x && this.shareHitRect.top <= y && this.shareHitRect.bottom >= y) {
                return 10001;
            }
            if (this.favHitRect != null && this.favHitRect.left <= x && this.favHitRect.right >= x && this.favHitRect.top <= y && this.favHitRect.bottom >= y) {
                return 10002;
            }
            if (this.adHitRect != null && this.adHitRect.left <= x && this.adHitRect.right >= x && this.adHitRect.top <= y && this.adHitRect.bottom >= y) {
                return 10003;
            }
            if (this.unlockHitArea != null && this.unlockHitArea.left <= x && this.unlockHitArea.right >= x && this.unlockHitArea.top <= y && this.unlockHitArea.bottom >= y) {
                this.pressHitDraggable = true;
                return 10004;
            }
            if (this.notifyItems != null) {
                for (int i = 0; i < 8; i++) {
                    if (this.notifyItems.valueAt(i) == null || this.notifyItems.valueAt(i).packageName == null || this.notifyItems.valueAt(i).boundsF == null) {
                        return -1;
                    }
                    RectF notificationRect = this.notifyItems.valueAt(i).boundsF;
                    if (notificationRect.left <= x && notificationRect.right >= x && notificationRect.top <= y && notificationRect.bottom >= y) {
                        this.pressHitDraggable = true;
                        return this.notifyItems.keyAt(i);
                    }
                }
            }
        } else {
            if (this.shareHitRect != null && this.shareHitRect.left <= x && this.shareHitRect.right >= x && this.shareHitRect.top <= y && this.shareHitRect.bottom >= y) {
                return 10001;
            }
            if (this.shareManager != null && this.shareManager.shareTargets.size() > 0) {
                for (int i = 0; i < this.shareManager.shareTargets.size(); i++) {
                    Rect shareBound = this.shareManager.shareTargets.valueAt(i).bounds;
                    if (shareBound.left <= x && shareBound.right >= x && shareBound.top <= y && shareBound.bottom >= y) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Shares the file at AppEnvironment.sharePicDir plus sharePicFileName, then tags the analytics
     * event by matching the target's activity name against nine known names. A name with no match
     * sends the event with an empty map. shareTarget is cleared afterwards so performPendingAction
     * will not share it again.
     */
    private void shareToTarget() {
        if (this.shareTarget != null) {
            this.shareManager.shareToTarget(this.context, this.shareTarget, AppEnvironment.sharePicDir + AppEnvironment.sharePicFileName);
            Map<String, String> params = new HashMap<>();
            if (ShareTargetManager.shareActivityNames[0].equals(this.shareTarget.resolveInfo.activityInfo.name)) {
                params.put("key_share_icon", "value_qq_icon");
            } else if (ShareTargetManager.shareActivityNames[1].equals(this.shareTarget.resolveInfo.activityInfo.name)) {
                params.put("key_share_icon", "value_qzone_icon");
            } else if (ShareTargetManager.shareActivityNames[2].equals(this.shareTarget.resolveInfo.activityInfo.name)) {
                params.put("key_share_icon", "value_weixin_icon");
            } else if (ShareTargetManager.shareActivityNames[3].equals(this.shareTarget.resolveInfo.activityInfo.name)) {
                params.put("key_share_icon", "value_pengyouquan_icon");
            } else if (ShareTargetManager.shareActivityNames[4].equals(this.shareTarget.resolveInfo.activityInfo.name)) {
                params.put("key_share_icon", "value_weibo_icon");
            } else if (ShareTargetManager.shareActivityNames[5].equals(this.shareTarget.resolveInfo.activityInfo.name)) {
                params.put("key_share_icon", "value_facebook_icon");
            } else if (ShareTargetManager.shareActivityNames[6].equals(this.shareTarget.resolveInfo.activityInfo.name)) {
                params.put("key_share_icon", "value_whatsapp_icon");
            } else if (ShareTargetManager.shareActivityNames[7].equals(this.shareTarget.resolveInfo.activityInfo.name)) {
                params.put("key_share_icon", "value_kik_icon");
            } else if (ShareTargetManager.shareActivityNames[8].equals(this.shareTarget.resolveInfo.activityInfo.name)) {
                params.put("key_share_icon", "value_line_icon");
            }
            AnalyticsTracker.getInstance(this.context).trackEventWithAttributes("share_and_favorite", params);
            this.shareTarget = null;
            AnalyticsTracker.getInstance(this.context).trackEvent("event_share");
        }
    }

    /**
     * With the number lock on, only an unlock is requested and shareTarget stays set, so
     * performPendingAction can share once the lock is passed. Otherwise it shares and then
     * requests the unlock.
     */
    private void onShareTargetClick(int index) {
        this.shareTarget = this.shareManager.shareTargets.get(index);
        if (this.shareTarget != null) {
            if (((LockView) getParent()).isNumLockEnabled()) {
                ((LockView) getParent()).tryUnlock();
                return;
            }
            shareToTarget();
            ((LockView) getParent()).tryUnlock();
        }
    }

    public boolean isAdShowing() {
        return this.adShowing;
    }

    /**
     * Opens the deferred ad link and returns true. The flag is cleared here only when there is
     * nothing to open; update clears it otherwise.
     */
    public boolean openPendingAd() {
        if (this.adClickPending) {
            if (this.currentCard == null || this.currentCard.downloadUrl == null) {
                this.adClickPending = false;
            } else {
                SystemUtils.openUrl(this.currentCard.downloadUrl, this.context);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any index that is not a button code, so handleClick can treat it as a
     * slot. Favourite taps only toggle the shown state, and setLockPic commits them when the card
     * changes. The unlock button needs a double tap: the first tap arms it for 1000 ms and posts
     * message 2004, and a second tap while armed requests the unlock.
     */
    private boolean handleButtonClick(int index) {
        boolean result = true;
        switch (index) {
            case 10001:
                // The share row opens only when it is closed and at least one target exists;
                // otherwise the tap does nothing.
                if (!this.shareMode && this.shareManager != null && this.shareManager.shareTargets.size() != 0) {
                    ((LockView) getParent()).scheduleRefresh();
                    startShareAnimation();
                    this.activeIndex = 10001;
                    Map<String, String> params = new HashMap<>();
                    params.put("key_share_icon", "value_share_icon");
                    if (this.currentCard != null && !TextUtils.isEmpty(this.currentCard.id)) {
                        params.put("key_share_id", this.currentCard.id);
                    }
                    AnalyticsTracker.getInstance(this.context).trackEventWithAttributes("share_and_favorite", params);
                }
                break;
            case 10002:
                this.favorited = !this.favorited;
                startFavoriteAnimation();
                break;
            case 10003:
                if (this.currentCard != null && this.currentCard.downloadUrl != null) {
                    // With the number lock on, the link is deferred to openPendingAd and only the
                    // unlock is requested.
                    if (((LockView) getParent()).isNumLockEnabled()) {
                        this.adClickPending = true;
                        ((LockView) getParent()).tryUnlock();
                    } else {
                        SystemUtils.openUrl(this.currentCard.downloadUrl, this.context);
                        ((LockView) getParent()).tryUnlock();
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put(String.valueOf(this.currentCard.id), "value_ad_click");
                    AnalyticsTracker.getInstance(this.context).trackEventWithAttributes("ad", params);
                    AnalyticsTracker.getInstance(this.context).trackEvent("ad_click");
                }
                break;
            case 10004:
                if (index == this.activeIndex) {
                    ((LockView) getParent()).tryUnlock();
                    break;
                }
                this.lastClickTime = System.currentTimeMillis();
                this.activeIndex = index;
                this.handler.sendEmptyMessageDelayed(2004, 1000L);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Does nothing unless a drag has started. A press that never moved is left for the next down
     * event to overwrite.
     */
    public void cancelDrag() {
        if (this.dragging) {
            this.pendingClickIntent = null;
            this.touchIndex = -1;
            this.dragging = false;
            this.touchDownX = 0.0f;
            this.touchDownY = 0.0f;
            finishDrag();
            invalidate();
        }
    }

    /**
     * Clears any stale drag and restarts the clock refresh and the track, which handler purges or
     * update may have stopped.
     */
    public void resume() {
        cancelDrag();
        startTimeUpdates();
        startTrackAnimation();
    }

    /**
     * A down event on a slot or the unlock button records its drag rectangle and the touch point,
     * returning true for a slot and false for the button. A drag starts only once the finger
     * leaves that rectangle and has moved more than touchSlop. The rectangle is then centred on
     * the finger and follows each later move larger than touchSlop. An up event during a drag
     * keeps the drag state for performPendingAction or cancelDrag.
     */
    private boolean handleDrag(int index, MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            if ((index > -1 && index < 8 && this.notifyItems != null && this.notifyItems.size() > index) || 10004 == index) {
                if (10004 == index) {
                    this.touchIndex = index;
                    Rect buttonRect = this.unlockButtonRect;
                    this.dragRect = new Rect(buttonRect.left, buttonRect.top, buttonRect.right, buttonRect.bottom);
                    this.dragging = false;
                    this.touchDownX = x;
                    this.touchDownY = y;
                    this.clickIntent = null;
                    this.clickedPackage = null;
                    return false;
                }
                try {
                    LockInfoEntry entry = this.notifyItems.valueAt(index);
                    this.clickIntent = entry.intent;
                    this.touchIndex = index;
                    this.clickedPackage = entry.packageName;
                    Rect bounds = entry.bounds;
                    this.dragRect = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
                    this.dragging = false;
                    this.touchDownX = x;
                    this.touchDownY = y;
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            cancelDrag();
            return false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (this.dragRect == null) {
                return false;
            }
            if (!this.dragging) {
                if (this.dragRect.contains((int) x, (int) y)) {
                    return false;
                }
                if (Math.abs(x - this.touchDownX) > this.touchSlop || Math.abs(y - this.touchDownY) > this.touchSlop) {
                    this.touchDownX = x;
                    this.touchDownY = y;
                    // Centres the dragged rectangle on the finger; with a 100 px rectangle and the
                    // finger at (500, 1600) it moves to (450, 1550).
                    int left = (int) (x - this.dragRect.width() / 2);
                    int top = (int) (y - this.dragRect.height() / 2);
                    this.dragRect.offsetTo(left, top);
                    this.dragging = true;
                    startDrag();
                    return true;
                }
                return false;
            } else if (!this.dragging || (Math.abs(x - this.touchDownX) <= this.touchSlop && Math.abs(y - this.touchDownY) <= this.touchSlop)) {
                return false;
            } else {
                this.touchDownX = x;
                this.touchDownY = y;
                int left = (int) (x - this.dragRect.width() / 2);
                int top = (int) (y - this.dragRect.height() / 2);
                this.dragRect.offsetTo(left, top);
                return true;
            }
        } else {
            if (action == MotionEvent.ACTION_UP && !this.dragging) {
                cancelDrag();
                return false;
            }
            return false;
        }
    }

    /**
     * In share mode the share button closes the row, a valid target index shares, and anything
     * else is ignored. Otherwise slots use a double tap. The first tap stores lastClickMillis,
     * arms the slot and posts message 2004. A second tap while armed starts the expand animation
     * and sends the slot's intent, or holds it back for performPendingAction while the number lock
     * is on.
     */
    private void handleClick(int index) {
        if (this.shareMode) {
            if (10001 == index) {
                this.shareMode = false;
                this.activeIndex = -1;
                return;
            } else if (this.shareManager != null && this.shareManager.shareTargets.size() > index) {
                onShareTargetClick(index);
                return;
            } else {
                return;
            }
        }
        if (!handleButtonClick(index) && index > -1 && index < 8) {
            try {
                LockInfoEntry notification = this.notifyItems.valueAt(index);
                long currentClick = System.currentTimeMillis();
                if (index == this.activeIndex) {
                    this.clickedPackage = notification.packageName;
                    startNotifyClick();
                    PendingIntent intent = notification.intent;
                    if (intent != null) {
                        if (((LockView) getParent()).isNumLockEnabled()) {
                            this.pendingClickIntent = intent;
                        } else {
                            intent.send();
                        }
                    }
                } else {
                    notification.lastClickMillis = currentClick;
                    this.activeIndex = index;
                    this.handler.sendEmptyMessageDelayed(2004, 1000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clearPressed() {
        this.pressedIndex = -1;
    }

    /**
     * At density 2.0 this is 432 - 30 = 402 px.
     */
    public int getInfoHeight() {
        return (int) (this.contentHeight - this.topPadding);
    }

    public boolean isTipMode() {
        return this.tipMode;
    }

    public String getClickedPackage() {
        return this.clickedPackage;
    }

    /**
     * A new size reruns initData, which rebuilds the slots empty, so notifications show again only
     * after the next update call.
     */
    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int curWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int curHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (curWidth != this.viewWidth || curHeight != this.viewHeight) {
            this.viewWidth = curWidth;
            this.viewHeight = curHeight;
            initData();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Measures from the ascent to the bottom, which is shorter than getFullTextHeight below
     * because the font top sits at or above the ascent.
     */
    private float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.bottom - metrics.ascent;
    }

    private float getFullTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.bottom - metrics.top;
    }

    /**
     * Maps 0..1 to 0..255 with truncation, so 0.5 gives 127.
     */
    public void setAlphaValue(float alpha) {
        this.alphaValue = (int) (255.0f * alpha);
    }

    /**
     * Reading this also clears the highlight flag, so isUnlockHighlighted returns false until
     * drawDrag sets it again.
     */
    public boolean isUnlockPressed() {
        this.unlockHighlighted = false;
        return this.pressedIndex == 10004;
    }

    public boolean isNotificationPressed() {
        return this.pressedIndex > -1 && this.pressedIndex < 8;
    }

    public boolean isUnlockHighlighted() {
        return this.unlockHighlighted;
    }

    /**
     * A drag (notifyAnimating) is not counted here; onDraw checks it separately.
     */
    public boolean isAnimating() {
        return this.notifyClicked || this.notificationShowing || this.shareAnimating || this.favAnimating;
    }

    public static void log(String message) {
    }
}
