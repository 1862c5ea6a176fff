/*
 * Settings-screen numeric keypad that collects four-digit codes and moves them through a step
 * counter chosen by type. Type 1 checks one entry against the stored MD5 hash. Type 2 takes a new
 * code and then a matching repeat. Type 3 checks the old code, takes a new one, then a matching
 * repeat. Touches map to key indices through keyAt, and the fourth digit posts a delayed message
 * to a NumLockHandler built around this view. The static accessors hand that view's activity,
 * first entry, preferences, fast mode and checkPassword to code holding only a view reference. The
 * input buffer, step, error and firstInput are shared by checkPassword, getTitleText and the touch
 * handling.
 */
package com.velrotia.lock.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrotia.lock.R;
import com.velrotia.lock.ui.NumLockView;

import unnamed.AppEnvironment;
import unnamed.LockPreferences;
import unnamed.Md5Utils;
import unnamed.NumLockHandler;

public class SettingNumLockView extends NumLockView {

    /**
     * Set through setActivity and read back only through activityOf.
     */
    private Activity activity;

    private String inputAgainTip;
    private String originalPasswordTip;
    private String newPasswordTip;

    // used for numeric password updating
    private int step;
    /**
     * Plain, unhashed first entry of a new code, kept so the repeat entry can be compared with it
     * directly.
     */
    private String firstInput;

    // Used for the fast-mode lock UI
    private boolean fastLockMode = false;

    // Type of the NumLockView: 1 enter, 2 new or 3 change password
    private int type;

    // Accessors used by NumLockHandler
    public static Activity activityOf(SettingNumLockView view) {
        return view.activity;
    }

    public static String firstInputOf(SettingNumLockView view) {
        return view.firstInput;
    }

    /**
     * This and the five accessors below it all return the same lockSettings field inherited from
     * NumLockView.
     */
    public static LockPreferences lockSettingsOf(SettingNumLockView view) {
        return view.lockSettings;
    }

    /**
     * Lets code outside the class run the private step logic on whatever the view currently holds
     * in input.
     */
    public static void runCheckPassword(SettingNumLockView view) {
        view.checkPassword();
    }

    public static boolean isFastLockMode(SettingNumLockView view) {
        return view.fastLockMode;
    }

    public static LockPreferences preferencesOf(SettingNumLockView view) {
        return view.lockSettings;
    }

    public static LockPreferences settingsOf(SettingNumLockView view) {
        return view.lockSettings;
    }

    public static LockPreferences getLockSettings(SettingNumLockView view) {
        return view.lockSettings;
    }

    public static LockPreferences getPreferences(SettingNumLockView view) {
        return view.lockSettings;
    }

    public static LockPreferences getSettings(SettingNumLockView view) {
        return view.lockSettings;
    }

    public SettingNumLockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(context.getResources().getColor(
                R.color.settings_background_color));
    }

    @Override
    public void initViews() {

        log("mHasMeasured = " + measured + "   mWidth = " + screenWidth
                + "    mHeight = " + screenHeight);

        // Runs once per size: onMeasure clears measured when the dimensions change, and the size
        // must already be known.
        if (!measured && screenWidth > 0 && screenHeight > 0) {
            adjustForScreenHeight();
        }

        strokeWidth = 1;

        super.initViews();

        // These colours are applied after super.initViews(), so they are the values left on the
        // paints when it returns.
        titlePaint.setColor(getResources().getColor(
                R.color.settings_unlock_text_paint_color));
        dotPaint.setColor(getResources().getColor(
                R.color.settings_unlock_num_tip_color));
        dotPressedPaint.setColor(getResources().getColor(
                R.color.settings_unlock_num_tip_color));
        keyCirclePaint.setColor(getResources().getColor(
                R.color.settings_unlock_num_input_circle_color));
        keyCirclePressedPaint.setColor(getResources().getColor(
                R.color.settings_unlock_num_input_circle_pressed_color));
        keyCirclePressedLinePaint.setColor(getResources().getColor(
                R.color.settings_unlock_num_input_circle_pressed_line_color));
        inputTextPaint.setColor(getResources().getColor(
                R.color.settings_unlock_num_input_text_color));
        cancelPaint.setColor(getResources().getColor(
                R.color.settings_unlock_cancel_text_color));
        cancelPressedPaint.setColor(getResources().getColor(
                R.color.settings_unlock_cancel_pressed_text_color));

        // Cached here so getTitleText can pick a prompt without a resource lookup on every draw.
        inputAgainTip = getResources().getString(R.string.num_lock_input_again);
        originalPasswordTip = getResources().getString(R.string.num_lock_input_original_password);
        newPasswordTip = getResources().getString(R.string.num_lock_input_new_password);

        // Every initViews call, including the one made on a size change, restarts the flow at step
        // 1.
        step = 1;

    }

    /**
     * Converts the pixel height to dp and subtracts the fixed content height, rowGapDp * 3 + 316
     * dp. Any surplus goes 20% to the title offset, 40% to the tip offset and 20% to the password
     * offset. Example: 1920 px at density 3 gives 640 dp; with rowGapDp 20 the fixed part is 376
     * dp, leaving 264 dp, so the title gets 52, the tip 105 and the password 52 after int
     * truncation. If there is no surplus, the offsets keep their values.
     */
    private void adjustForScreenHeight() {
        measured = true;
        final float density = AppEnvironment.getDensity(context);
        int heightDp = (int) (screenHeight / density);

        int hasFixedHeightDp = rowGapDp * 3 + 316;
        log("heightDp = " + heightDp + "   hasFixedHeightDp = " + hasFixedHeightDp);
        if (heightDp > hasFixedHeightDp) {
            // spread the remaining height over the top offsets
            heightDp = heightDp - hasFixedHeightDp; // distance to be adjust
            titleTopOffset = (int) (heightDp * 0.2f);
            tipTopOffset = (int) (heightDp * 0.4f);
            passwordTopOffset = (int) (heightDp * 0.2f);
            log("totalOffset = " + heightDp + "   TOP_OFFSET = "
                    + titleTopOffset);
            log("TIP_TOP_OFFSET = " + tipTopOffset
                    + "   PASSWORD_TOP_OFFSET = " + passwordTopOffset);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFastLockMode(boolean mode) {
        fastLockMode = mode;
    }

    /**
     * @return the drawn title or error text according to type
     *
     * {@link NumLockView#getTitleText()}
     */
    @Override
    public String getTitleText() {
        // New code: step 1 shows the plain title and step 2 shows the repeat prompt, or errorText
        // after a mismatch.
        if (type == 2) { // new password
            return step == 1 ?
                    title :
                    (step == 2 ?
                            (error ? errorText : inputAgainTip) :
                            title);
        } else if (type == 1) { // enter password
            return error ? errorText : title;
        } else if (type == 3) { // change password
            // Change: step 1 asks for the old code or shows its error, step 2 always asks for the
            // new code, and step 3 asks for the repeat or shows a mismatch.
            return step == 1 ?
                    (error ? errorText : originalPasswordTip) :
                    (step == 2 ?
                            newPasswordTip :
                            (step == 3 ?
                                    (error ? errorText : inputAgainTip) :
                                    title));
        }
        // Any other type value falls back to the plain title.
        return title;
    }

    private void resetInput() {
        // Only the digits are cleared; error stays set, so the message remains until the next key
        // press clears it.
        input.setLength(0);
    }

    /**
     * On success the flow advances or posts message 1 (new code), 2 (entry accepted) or 3 (change
     * confirmed) after 200 ms. A mismatch sets error and clears the input without changing step.
     * Stored codes are compared as MD5 hashes, while new codes are compared in plain text.
     */
    private void checkPassword() {

        if (type == 2) {

            if (step == 1) {
                firstInput = new String(input.toString());
                step += 1;
                resetInput();
                invalidate();
            } else if (step == 2) {
                // A wrong repeat keeps step 2, so only the repeat is asked for again and
                // firstInput is kept.
                if (!equalStrings(firstInput, input.toString())) {
                    // mistake
                    error = true;
                    resetInput();
                    invalidate();
                } else {
                    handler.sendEmptyMessageDelayed(1, 200L);
                }

            }

        } else if (type == 1) {

            try {
                // equalStrings treats a null stored password as a mismatch, so without a stored
                // code no entry passes.
                if (!equalStrings(lockSettings.getNumPassword(),
                        Md5Utils.md5(input.toString()))) {
                    error = true;
                    resetInput();
                    invalidate();
                } else {
                    handler.sendEmptyMessageDelayed(2, 200L);

                }
            } catch (Exception e) {
            }

        } else if (type == 3) {
            // The old code must match the stored hash before the new code is asked for.
            if (step == 1) {

                try {
                    if (!equalStrings(lockSettings.getNumPassword(), Md5Utils.md5(input.toString()))) {
                        error = true;
                        resetInput();
                        invalidate();
                    } else {
                        step += 1;
                        resetInput();
                        invalidate();
                    }
                } catch (Exception e) {

                }

            } else if (step == 2) {

                // The new code is taken as entered; the only check is that the repeat in step 3
                // matches it.
                firstInput = new String(input.toString());
                step += 1;
                resetInput();
                invalidate();
            } else if (step == 3) {
                if (!equalStrings(firstInput, input.toString())) {
                    // mistake
                    error = true;
                    resetInput();
                    invalidate();
                } else {
                    handler.sendEmptyMessageDelayed(3, 200L);

                }

            }
        }
    }

    /**
     * Returns false if either side is null, so two nulls never count as equal.
     */
    private boolean equalStrings(String first, String second) {
        if (first != null && second != null) {
            return first.equals(second);
        } else return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // keyAt gives -1 outside every key; such touches only drop any press highlight and are not
        // consumed.
        int index = keyAt(event.getX(), event.getY());
        if (index == -1) {
            if (pressedIndex != -1) {
                clearPressed();
                invalidate();
            }
        } else {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressedIndex = index;
                    if (pressedIndex >= 0) {
                        // Touching any key clears the error, so the title goes back to its prompt.
                        error = false;
                    }

                    invalidate();

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sliding off the key pressed cancels it; the later ACTION_UP then passes -1,
                    // which onDigitPressed ignores.
                    if (index != pressedIndex) {
                        pressedIndex = -1;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (index != -1) {
                        // Uses pressedIndex rather than index, so the digit recorded is the one
                        // pressed down, provided the finger never left it.
                        onDigitPressed(pressedIndex);
                        pressedIndex = -1;
                        invalidate();
                    }
                    break;
            }
            result = true;
        }
        return result;
    }

    /**
     * Indices 0–9 append that digit (index 5 adds "5"), index 10 clears the entry, and anything
     * else is ignored. The entry is capped at four digits, and reaching four posts message 4 after
     * 200 ms.
     */
    private void onDigitPressed(int index) {
        if (index > -1 && index < 10) {
            // Digit pressed
            if (input.length() < 4) {
                input.append(index);
                if (input.length() == 4) {
                    handler.sendEmptyMessageDelayed(4, 200L);
                }
            }
        } else if (index == 10) {
            resetInput();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On a new size the view records it, sets the measured dimension directly and rebuilds the
        // views and key layout; the same size defers to super.
        if (screenWidth != View.MeasureSpec.getSize(widthMeasureSpec)
                || screenHeight != View.MeasureSpec.getSize(heightMeasureSpec)) {
            measured = false;
            screenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            screenHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(screenWidth, screenHeight);
            initViews();
            computeKeyLayout();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Built in field initialisation with this view; every delayed message posted by checkPassword
     * and onDigitPressed goes to it.
     */
    private Handler handler = new NumLockHandler(this);
}
