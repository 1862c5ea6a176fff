package com.velrotia.lock.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrotia.lock.R;

import unnamed.DrawableStates;
import unnamed.LockPreferences;
import unnamed.PanelCancelClickListener;
import unnamed.PanelHandler;
import unnamed.PanelOpenTask;
import unnamed.PanelPopupCloseListener;
import unnamed.PanelPopupDismissListener;
import unnamed.PanelTouchListener;
import unnamed.TitleTextPaint;

/**
 * The drawer's content: a hint line over two tools, memory clean and the lock-mode switch. The
 * drawer hands it touches in drawer coordinates through getTouchIndex and handleTouch.
 */
public class SlidingDragPanelView extends View {

    private static final int TOOL_CLEAN = 0;
    private static final int TOOL_LOCK_MODE = 1;

    private SlidingDragViewGroup parentView;
    private LockPreferences settings;
    private Handler handler = new PanelHandler(this);
    private PopupWindow tipPopup;
    private PopupWindow menuPopup;
    private Paint textPaint;
    private float density;
    private int iconSize;
    private int offset;
    private int openOffset;
    private int closedOffset;
    private boolean hintVisible = true;
    private String statusText;
    private int pressedIndex = -1;

    // Static accessors used by the Panel* helper classes in the unnamed package.
    public static void logDebug(SlidingDragPanelView view, String msg) {
    }

    public static SlidingDragViewGroup getDrawer(SlidingDragPanelView view) {
        return view.parentView;
    }

    public static Handler getHandler(SlidingDragPanelView view) {
        return view.handler;
    }

    public static void setHintVisible(SlidingDragPanelView view, boolean visible) {
        view.hintVisible = visible;
    }

    public static void setOffset(SlidingDragPanelView view, int offset) {
        view.offset = offset;
    }

    public static int getOpenOffset(SlidingDragPanelView view) {
        return view.openOffset;
    }

    public static int getClosedOffset(SlidingDragPanelView view) {
        return view.closedOffset;
    }

    public static Context getContext(SlidingDragPanelView view) {
        return view.getContext();
    }

    public static PopupWindow getTipPopup(SlidingDragPanelView view) {
        return view.tipPopup;
    }

    public static PopupWindow getMenuPopup(SlidingDragPanelView view) {
        return view.menuPopup;
    }

    public static void setLockMode(SlidingDragPanelView view, boolean open) {
        view.switchLockMode(open);
    }

    public static boolean isLockMode(SlidingDragPanelView view) {
        return view.settings.isLockMode();
    }

    public SlidingDragPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = LockPreferences.getInstance(context);
        density = getResources().getDisplayMetrics().density;
        iconSize = (int) (48 * density);
        // While memory is being cleaned the clean icon is lifted by 8 dp.
        openOffset = (int) (-8 * density);
        closedOffset = 0;
        offset = closedOffset;
        textPaint = new TitleTextPaint(context);
        textPaint.setColor(getResources().getColor(R.color.panel_text_color));
        textPaint.setTextSize(14 * density);
        textPaint.setAntiAlias(true);
    }

    public void setParentView(SlidingDragViewGroup view) {
        parentView = view;
    }

    /**
     * The tools sit in the two halves of the panel, 64 dp below its top.
     */
    private Rect getItemRect(int index) {
        int columnWidth = getWidth() / 2;
        int left = columnWidth * index + (columnWidth - iconSize) / 2;
        int top = (int) (64 * density);
        return new Rect(left, top, left + iconSize, top + iconSize);
    }

    /**
     * The event is in the drawer's coordinates; the drawer's scroll brings it into the panel's.
     * A tool's label under its icon counts as part of it. Returns -1 off the tools.
     */
    public int getTouchIndex(MotionEvent event) {
        int x = (int) event.getX() - getLeft();
        int y = (int) event.getY() + (parentView != null ? parentView.getScrollY() : 0) - getTop();
        for (int i = TOOL_CLEAN; i <= TOOL_LOCK_MODE; i++) {
            Rect rect = getItemRect(i);
            rect.inset((int) (-8 * density), 0);
            rect.bottom += (int) (28 * density);
            if (rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A tool is pressed on down and runs on an up over the same tool.
     */
    public boolean handleTouch(MotionEvent event, SlidingDragViewGroup drawer) {
        int index = getTouchIndex(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedIndex = index;
                break;
            case MotionEvent.ACTION_MOVE:
                if (index != pressedIndex) {
                    pressedIndex = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (index != -1 && index == pressedIndex) {
                    runTool(index);
                }
                pressedIndex = -1;
                break;
            default:
                pressedIndex = -1;
                break;
        }
        invalidate();
        return index != -1;
    }

    /**
     * Cleaning runs on a worker thread (PanelOpenTask: 105, clean, 106). The first lock-mode
     * switch shows what lock mode does before switching.
     */
    private void runTool(int index) {
        if (index == TOOL_CLEAN) {
            statusText = getResources().getString(R.string.panel_clean_done);
            new Thread(new PanelOpenTask(this)).start();
        } else if (index == TOOL_LOCK_MODE) {
            if (settings.isFirstSettingLockMode()) {
                settings.setFirstSettingLockMode(false);
                showLockModeTip();
            } else {
                setLockMode(this, !isLockMode(this));
            }
        }
    }

    /**
     * Lock mode goes on at once. Turning it off goes through LockView, which asks for the PIN when
     * one is set and turns lock mode off after it.
     */
    private void switchLockMode(boolean lockMode) {
        if (lockMode) {
            settings.setLockModeAndReport(true, true);
            statusText = getResources().getString(R.string.panel_lock_mode_on);
            handler.sendEmptyMessage(102);
        } else if (parentView != null) {
            parentView.notifyLockView(true);
        }
        invalidate();
    }

    /**
     * The tip is a dialog over a mask: OK (PanelTouchListener) switches, cancel keeps the mode.
     * Closing either popup closes the other.
     */
    private void showLockModeTip() {
        if (getWindowToken() == null) {
            return;
        }
        menuPopup = new PopupWindow(new View(getContext()), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.lock_bg_mask));
        menuPopup.setOnDismissListener(new PanelPopupCloseListener(this));
        menuPopup.showAtLocation(this, Gravity.CENTER, 0, 0);

        View tipView = LayoutInflater.from(getContext()).inflate(R.layout.lock_dialog, null);
        ((TextView) tipView.findViewById(R.id.tv_content)).setText(R.string.panel_lock_mode_tip);
        tipView.findViewById(R.id.btn_left).setOnClickListener(new PanelCancelClickListener(this));
        tipView.findViewById(R.id.btn_right).setOnTouchListener(new PanelTouchListener(this));
        // Focusable with a background, so the back key closes it.
        tipPopup = new PopupWindow(tipView, (int) (286 * density), (int) (180 * density), true);
        tipPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        tipPopup.setOnDismissListener(new PanelPopupDismissListener(this));
        tipPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
    }

    /**
     * On screen-on: nothing pressed, no popups, the hint shown.
     */
    public void reset() {
        pressedIndex = -1;
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        hintVisible = true;
        invalidate();
    }

    /**
     * The top line shows the hint, or while it is hidden the result of the last tool.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String line = hintVisible ? getResources().getString(R.string.panel_hint) : statusText;
        if (line != null) {
            canvas.drawText(line, (getWidth() - textPaint.measureText(line)) / 2, 32 * density, textPaint);
        }
        drawTool(canvas, TOOL_CLEAN, R.drawable.panel_clean, R.string.panel_clean, offset);
        drawTool(canvas, TOOL_LOCK_MODE, settings.isLockMode() ? R.drawable.panel_lock_on : R.drawable.panel_lock_off,
                R.string.panel_lock_mode, 0);
    }

    private void drawTool(Canvas canvas, int index, int iconRes, int labelRes, int dy) {
        Rect rect = getItemRect(index);
        Drawable icon = getResources().getDrawable(iconRes);
        icon.setState(pressedIndex == index ? DrawableStates.PRESSED : DrawableStates.NORMAL);
        icon.setBounds(rect.left, rect.top + dy, rect.right, rect.bottom + dy);
        icon.draw(canvas);
        String label = getResources().getString(labelRes);
        canvas.drawText(label, rect.centerX() - textPaint.measureText(label) / 2, rect.bottom + 20 * density, textPaint);
    }
}
