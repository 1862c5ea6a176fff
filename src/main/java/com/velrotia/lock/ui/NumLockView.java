/*
 * Draws a four-digit PIN pad and turns touches on it into an entered code that is checked against
 * a stored hash. initViews scales the dp offsets by screen density, builds the paints and calls
 * computeKeyLayout, which stores one NumLockItem rectangle per key in keys. onDraw repeats the
 * same vertical sums to place the title and dot row, then paints each key from keys. onTouchEvent
 * maps a touch to a key through keyAt, and on release onDigitPressed edits input. Delayed handler
 * messages 5001 and 5002 bridge the fourth digit, the check and the reset after a wrong code, and
 * the parent LockView is asked to unlock or restore.
 */
package com.velrotia.lock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrotia.lock.R;

import unnamed.AppEnvironment;
import unnamed.LockPreferences;
import unnamed.Md5Utils;
import unnamed.NumLockItem;
import unnamed.NumLockViewHandler;
import unnamed.TitleTextPaint;

public class NumLockView extends RelativeLayout {
    /**
     * Discards its message, so the log calls have no effect.
     */
    public static void log(String msg) {
    }
    public LockPreferences lockSettings;
    public Context context;

    public int screenWidth, screenHeight;
    /**
     * The four offsets below are in dp and are turned into pixels in initViews;
     * adjustForScreenHeight may shrink three of them first.
     */
    public int titleTopOffset = 80;
    public int tipTopOffset = 100;
    protected int dotRowMarginDp = 133;
    public int passwordTopOffset = 54;
    protected int sideMarginDp = 41;
    public int rowGapDp = 12;
    /**
     * Set by adjustForScreenHeight so the offsets are shrunk at most once per instance.
     */
    public boolean measured = false;
    /**
     * 字体画笔
     */
    public Paint titlePaint;
    public Paint dotPaint;
    public Paint dotPressedPaint;
    public Paint keyCirclePressedPaint;
    public Paint keyCirclePaint;
    public Paint keyCirclePressedLinePaint;
    public Paint inputTextPaint;
    public Paint cancelPaint;
    public Paint cancelPressedPaint;
    private Rect markRect;
    private Handler handler = new NumLockViewHandler(this);

    /**
     * Static entry points that let outside code reach the private checkPassword and resetInput.
     */
    public static void handlerCheck(NumLockView lockView) {
        lockView.checkPassword();
    }

    public static void handlerReset(NumLockView lockView) {
        lockView.resetInput();
    }

    protected float density;

    protected boolean showTitle = true;

    public int strokeWidth = 2;

    /**
     * Digits typed so far, never more than four because onDigitPressed stops appending at four.
     */
    public StringBuilder input; // 输入
    public String errorText;
    public boolean error; // 是否处于错误状态
    /**
     * Index of the key drawn as pressed, 0 to 10, or -1 for none.
     */
    public int pressedIndex = -1;

    private float titleTop;
    private float tipTop;
    private float dotRowMargin;
    private float passwordTop;
    private float dotSize;
    private int markHeight, markWidth;
    private float sideMargin;
    private float keySize;
    private float rowGap;
    public String title;

    /**
     * Keyed 0 to 9 for digits and 10 for cancel; because a SparseArray keeps keys sorted,
     * valueAt(i) is also key i.
     */
    private SparseArray<NumLockItem> keys; // 存放控键位置信息

    public NumLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void initViews() {
        // The offsets must be final before the pixel values are derived from them below, so the
        // height adjustment runs first.
        density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        log("mHasMeasured = " + measured + "   mWidth = " + screenWidth + "    mHeight = " + screenHeight);
        if (!measured && screenWidth > 0 && screenHeight > 0) {
            adjustForScreenHeight();
        }

        int titleSize = 20;
        int dotSize_dp = 12;
        int keySize_dp = 71;
        int inputTextSize = 23;

        dotSize = dotSize_dp * density;
        keySize = keySize_dp * density;

        markHeight = (int) (2 * density);
        markWidth = (int) (dotSize);
        markRect = new Rect(0, 0, markWidth, markHeight);

        titleTop = titleTopOffset * density;
        tipTop = tipTopOffset * density;
        dotRowMargin = dotRowMarginDp * density;
        sideMargin = sideMarginDp * density;
        passwordTop = passwordTopOffset * density;
        rowGap = rowGapDp * density;

        // computeKeyLayout is called last because it measures titlePaint and needs density,
        // screenWidth and the scaled sizes set above.
        lockSettings = LockPreferences.getInstance(context);

        input = new StringBuilder("");
        title = getResources().getString(R.string.num_lock_title);
        errorText = getResources().getString(R.string.password_error);
        error = false;

        // 初始化画笔
        titlePaint = new TitleTextPaint(context);
        titlePaint.setColor(getResources().getColor(R.color.unlock_text_paint_color));
        titlePaint.setTextSize(titleSize * density);
        titlePaint.setAntiAlias(true);

        dotPaint = new TitleTextPaint(context);
        dotPaint.setColor(getResources().getColor(R.color.unlock_num_tip_color));
        dotPaint.setAntiAlias(true);

        dotPressedPaint = new TitleTextPaint(context);
        dotPressedPaint.setColor(getResources().getColor(R.color.unlock_num_tip_pressed_color));
        dotPressedPaint.setAntiAlias(true);

        keyCirclePaint = new TitleTextPaint(context);
        keyCirclePaint.setColor(getResources().getColor(R.color.unlock_num_input_circle_color));
        keyCirclePaint.setAntiAlias(true);
        keyCirclePaint.setStrokeWidth(strokeWidth);
        keyCirclePaint.setStyle(Paint.Style.STROKE);

        keyCirclePressedPaint = new TitleTextPaint(context);
        keyCirclePressedPaint.setColor(getResources().getColor(R.color.unlock_num_input_circle_pressed_color));
        keyCirclePressedPaint.setAntiAlias(true);

        keyCirclePressedLinePaint = new TitleTextPaint(context);
        keyCirclePressedLinePaint.setColor(getResources().getColor(R.color.unlock_num_input_circle_pressed_line_color));
        keyCirclePressedLinePaint.setAntiAlias(true);
        keyCirclePressedLinePaint.setStrokeWidth(strokeWidth);
        keyCirclePressedLinePaint.setStyle(Paint.Style.STROKE);

        inputTextPaint = new TitleTextPaint(context);
        inputTextPaint.setColor(getResources().getColor(R.color.unlock_num_input_text_color));
        inputTextPaint.setTextSize(inputTextSize * density);
        inputTextPaint.setAntiAlias(true);

        cancelPaint = new TitleTextPaint(context);
        cancelPaint.setColor(getResources().getColor(R.color.unlock_cancel_text_color));
        cancelPaint.setTextSize(titleSize * density);
        cancelPaint.setAntiAlias(true);

        cancelPressedPaint = new TitleTextPaint(context);
        cancelPressedPaint.setColor(getResources().getColor(R.color.unlock_cancel_pressed_text_color));
        cancelPressedPaint.setTextSize(titleSize * density);
        cancelPressedPaint.setAntiAlias(true);

        keys = new SparseArray<>();

        computeKeyLayout();
    }

    private void adjustForScreenHeight() {
        measured = true;
        float density = AppEnvironment.getDensity(context);
        int heightDp = (int) (screenHeight / density);
        // Fixed content height in dp: 80+20+100+12+54+284+36 = 586 with the default fields.
        int hasFixedHeightDp = titleTopOffset + 20 /*标题字体高度*/
                + tipTopOffset + 12 /*圆点的高度*/
                + passwordTopOffset + 71 * 4 /*4个格子的键盘高度*/
                + rowGapDp * 3;
        log("heightDp = " + heightDp + "   hasFixedHeightDp = " + hasFixedHeightDp);
        if (heightDp < hasFixedHeightDp) {
            // 316 is the 20 dp title, 12 dp dots and 4×71 dp keys. For heightDp 500: totalOffset =
            // 500 − 352 = 148, giving title 29, tip 59 and password 29 dp, so 80% of the spare
            // height goes to gaps.
            int totalOffset = heightDp - (rowGapDp * 3 + 316);
            titleTopOffset = (int) (totalOffset * 0.2f);
            tipTopOffset = (int) (totalOffset * 0.4f);
            passwordTopOffset = (int) (totalOffset * 0.2f);
            log("totalOffset = " + totalOffset + "   TOP_OFFSET = " + titleTopOffset);
            log("TIP_TOP_OFFSET = " + tipTopOffset + "   PASSWORD_TOP_OFFSET = " + passwordTopOffset);
        }
    }

    /**
     * 计算每个键的位置
     */
    public void computeKeyLayout() {
        // Three equal key columns with equal gaps; e.g. width 1080 px at density 3: sideMargin
        // 123, keySize 213, so columnGap = (1080 − 246 − 639) / 2 = 97.5.
        float left = sideMargin;
        float columnGap = (screenWidth - 2 * sideMargin - 3 * keySize) / 2;
        float col0 = left;
        float col1 = left + (keySize + columnGap);

        float top = 0;
        // This sum must match the one in drawContent, or the keys would not line up under the
        // drawn title and dots.
        if (showTitle) {
            top += titleTop + getTextHeightFromAscent(titlePaint);
        }

        top += tipTop + dotSize;
        // 数字键盘首行的顶部
        top += passwordTop;
        // Top of the first key row; drawContent never draws below the dots itself, keys use these
        // stored bounds.
        float row0 = top;

        keys.clear();
        for (int i = 0; i < 10; i++) {
            float x, y;
            // Digits 1–9 fill a 3×3 grid row by row: key 5 gives column (5−1)%3 = 1, row (5−1)/3 =
            // 1.
            if (i > 0) {
                x = col0 + (i - 1) % 3 * (keySize + columnGap);
                y = (i - 1) / 3 * (keySize + rowGap) + row0;
            } else if (i == 0) {
                x = col1;
                y = row0 + 3 * (keySize + rowGap);
            } else {
                x = col0;
                y = row0;
            }
            NumLockItem info = new NumLockItem(this, null);
            info.bounds = new RectF(x, y, x + keySize, y + keySize);
            info.text = String.valueOf(i);
            info.enabled = true;
            keys.put(i, info);
        }

        // last row: cancel
        float left_cancel = col0 + 2 * (keySize + columnGap);
        float y_cancel = row0 + 3 * (keySize + rowGap);
        NumLockItem info = new NumLockItem(this, null);
        info.bounds = new RectF(left_cancel, y_cancel, left_cancel + keySize, y_cancel + keySize);
        info.text = getResources().getString(R.string.num_lock_cancel);
        // enabled false marks the cancel key, which drawKey renders as plain text with no circle.
        info.enabled = false;
        keys.put(10, info);
    }

    /**
     * Unlike resetInput, this neither cancels the pending reset message nor redraws.
     */
    public void clearInput() {
        input = new StringBuilder("");
        error = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Screen size comes from display metrics in initViews; zero means there is nothing to lay
        // out against.
        if (screenHeight == 0 || screenWidth == 0) { // 界面还没完成测量
            return;
        }
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        float top = 0;
        // Pushes the alpha from setAlphaValue into every paint before anything is drawn.
        applyAlpha();

        // draw title
        if (showTitle) {
            top += titleTop;
            String title = getTitleText();
            // Centres the title horizontally; in the error state the error text is centred
            // instead.
            float x = (screenWidth - titlePaint.measureText(title)) / 2;
            drawTextLine(canvas, x, top, titlePaint, title);
            // Advances by bottom minus ascent, the same height computeKeyLayout adds.
            top += getTextHeightFromAscent(titlePaint);
        }

        // draw dots
        RectF dotRect = new RectF(dotRowMargin, top + tipTop, screenWidth - dotRowMargin, top + tipTop + dotSize);
        // The dot row spans the width minus dotRowMargin on each side, tipTop below the title.
        drawDots(canvas, dotRect);

        for (int i = 0; i < 11; i++) {
            drawKey(canvas, i);
        }
    }

    public String getTitleText() {
        if (error)
            return errorText;
        return title;
    }

    /**
     * @param y 绘制文本的点
     */
    private void drawTextLine(Canvas canvas, float x, float y, Paint paint, String text) {
        // fontMetrics.top is negative, so subtracting it turns the requested top edge into the
        // baseline.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        canvas.drawText(text, x, y - fontMetrics.top, paint);
    }

    private void drawDots(Canvas canvas, RectF bounds) {
        int length = input.length();
        float left = bounds.left;
        float top = bounds.top;
        Paint paint = dotPaint;
        // Four slots with three equal gaps; width 282 px and dotSize 36 give gap (282 − 144) / 3 =
        // 46.
        float gap = (bounds.width() - 4 * dotSize) / 3;
        float x = left + dotSize / 2;
        float y = top + bounds.height() / 2;
        // Slots already filled get a solid circle; empty ones get a short bar dotSize wide and 2
        // dp tall.
        for (int i = 0; i < 4; i++) {
            if (i < length) {
                paint = dotPressedPaint;
                canvas.drawCircle(x, y, dotSize / 2, paint);
            } else {
                paint = dotPaint;
                markRect.offsetTo((int) (x - markWidth / 2), (int) (y - markHeight / 2));
                canvas.drawRect(markRect, paint);
            }
            x += dotSize + gap;
        }
    }

    private void drawKey(Canvas canvas, int keyIndex) {
        // Relies on keys holding exactly keys 0 to 10, so drawContent's loop to 11 matches.
        NumLockItem info = keys.valueAt(keyIndex);
        boolean pressed = (pressedIndex == keyIndex);

        // Text is centred vertically using the full top-to-bottom font height.
        if (!info.enabled) {    // 绘制无背景图的控制键
            Paint paint = pressed ? cancelPressedPaint : cancelPaint;
            RectF bound = info.bounds;

            String text = info.text;
            float textWidth = paint.measureText(text);
            float fontHeight = getFontHeight(paint);
            float x = bound.left + bound.width() / 2 - textWidth / 2;
            float y = bound.top + (bound.height() - fontHeight) / 2;
            canvas.drawText(text, x, y - paint.getFontMetrics().top, paint);
        } else {    // 绘制数字键
            RectF bounds = info.bounds;

            float centerX = bounds.left + bounds.width() / 2;
            float centerY = bounds.top + bounds.height() / 2;
            if (pressed) {
                // A pressed key gets an outline ring plus a filled disc inset by one stroke width
                // so the two do not overlap.
                canvas.drawCircle(centerX, centerY, (bounds.width() - strokeWidth) / 2.0f, keyCirclePressedLinePaint);
                canvas.drawCircle(centerX, centerY, (bounds.width() - 2 * strokeWidth) / 2.0f, keyCirclePressedPaint);
            } else {
                canvas.drawCircle(centerX, centerY, (bounds.width() - strokeWidth) / 2.0f, keyCirclePaint);
            }

            Paint paint = inputTextPaint;
            String text = info.text;
            float textWidth = paint.measureText(text);
            float fontHeight = getFontHeight(paint);
            float x = bounds.left + bounds.width() / 2 - textWidth / 2;
            float y = bounds.top + (bounds.height() - fontHeight) / 2;
            canvas.drawText(text, x, y - paint.getFontMetrics().top, paint);
        }

    }

    /**
     * Full font box height from top to bottom, used to centre key labels.
     */
    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * Height from ascent, slightly smaller than getFontHeight, used for the title line.
     */
    private float getTextHeightFromAscent(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.ascent;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void resetInput() {
        // Dropping message 5002 stops the delayed reset from firing again after an early reset on
        // touch.
        handler.removeMessages(5002);
        error = false;
        input = new StringBuilder();
        invalidate();
    }

    /**
     * Only a full four-digit entry is compared; the stored value is compared with the MD5 of the
     * typed string.
     */
    private void checkPassword() {
        int length = input.length();
        // Any exception from the lookup, comparison or parent call is swallowed and leaves input
        // unchanged.
        try {
            if (length == 4) {
                if (lockSettings.getNumPassword()
                        .equals(Md5Utils.md5(input.toString()))) {
                    ((LockView) getParent()).unlock();
                } else {
                    error = true;
                    invalidate();
                    // The error text replaces the title, and message 5002 is sent 1000 ms later.
                    handler.sendEmptyMessageDelayed(5002, 1000);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Receives the pressed index at release time, so -1 from a cancelled press changes nothing.
     */
    private void onDigitPressed(int keyIndex) {
        if (keyIndex > -1 && keyIndex < 10) {
            if (input.length() < 4) {
                input.append(keyIndex);
                // The fourth digit sends message 5001 after 200 ms; further digits are ignored
                // until input is cleared.
                if (input.length() == 4)
                    handler.sendEmptyMessageDelayed(5001, 200);
            }
        } else if (keyIndex == 10) {
            // Cancel first clears typed digits; only with empty input does it hand control back to
            // the parent view.
            if (input.length() > 0) {
                input = new StringBuilder("");  // 如果已输入，清空密码输入。
            } else {    // 密码为空，则转到密码页面。
                clearInput();
                ((LockView) getParent()).restoreView();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // At zero view alpha touches are refused so they can reach whatever is visible below.
        if (getAlpha() == 0) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        int keyIndex = keyAt(x, y);
        // Touches outside every key drop any pressed highlight and are not consumed.
        if (keyIndex == -1) {
            if (pressedIndex != -1) {
                clearPressed();
                invalidate();
            }
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching after a wrong code resets at once instead of waiting for the delayed
                // reset.
                if (error) {
                    resetInput();
                }
                pressedIndex = keyIndex;

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding off the pressed key cancels the press; sliding back does not restore it.
                if (keyIndex != pressedIndex) {
                    pressedIndex = -1;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (keyIndex != -1) {
                    // The key under the finger at release is not used; the key from the down event
                    // is, if it is still pressed.
                    onDigitPressed(pressedIndex);
                    pressedIndex = -1;
                    invalidate();
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Linear scan with inclusive edges; returns the SparseArray key, 0 to 10, or -1.
     */
    public int keyAt(float x, float y) {
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            NumLockItem numLockItem = keys.valueAt(i);
            RectF bounds = numLockItem.bounds;
            if (bounds.left <= x && bounds.right >= x && bounds.top <= y && bounds.bottom >= y) {
                return keys.keyAt(i);
            }
        }
        return -1;
    }

    public void clearPressed() {
        pressedIndex = -1;
    }

    private int alpha = 255;

    /**
     * 当切换到密码页面时，数字密码页面的透明度
     */
    public void setAlphaValue(float alpha) {
        // Maps 0–1 to 0–255, e.g. 0.5 gives 127; it takes effect at the next draw because it does
        // not invalidate.
        this.alpha = (int) (alpha * 255);
    }

    private void applyAlpha() {
        titlePaint.setAlpha(alpha);
        dotPaint.setAlpha(alpha);
        dotPressedPaint.setAlpha(alpha);
        keyCirclePaint.setAlpha(alpha);
        keyCirclePressedPaint.setAlpha(alpha);
        keyCirclePressedLinePaint.setAlpha(alpha);
        inputTextPaint.setAlpha(alpha);
        cancelPaint.setAlpha(alpha);
        cancelPressedPaint.setAlpha(alpha);
    }

    @Override
    public void setVisibility(int visibility) {
        log("setVisibility gone " + (visibility == View.GONE));
        // Passes the call on only when the visibility actually changes.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }
}
