/*
 * Walks the PIN flows from PasswordSettingActivity, which picks which rows show and which type
 * extra it passes, into NumLockSettingActivity, which takes typed digits, compares entries and
 * writes LockPreferences. Digits are entered by touch at the centre of each key, found by probing
 * SettingNumLockView.keyAt over the laid-out view, and idle time passes after each entry because
 * the check and the save run delayed. Saved PINs are compared as Md5Utils.md5 of the digits. The
 * password controller field lets a test resume the settings screen after the PIN screen finishes.
 */
package com.velrotia.lock.settings;

import static com.velrotia.lock.settings.SettingsTestSupport.idle;
import static com.velrotia.lock.settings.SettingsTestSupport.tapOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.ui.SettingNumLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.LockPreferences;
import unnamed.Md5Utils;

/** Turning the PIN on, off and changing it, from the PIN settings screen. */
@RunWith(RobolectricTestRunner.class)
public class NumLockSettingActivityTest {

    private Application app;
    /**
     * Kept from passwordSettings() so a test can resume that screen and see its rows change.
     */
    private ActivityController<PasswordSettingActivity> password;

    @Before
    public void setUp() throws Exception {
        app = SettingsTestSupport.reset();
    }

    private PasswordSettingActivity passwordSettings() {
        password = Robolectric.buildActivity(PasswordSettingActivity.class,
                new Intent(app, PasswordSettingActivity.class)).setup();
        return password.get();
    }

    private NumLockSettingActivity numLock(Intent intent) {
        NumLockSettingActivity activity = Robolectric.buildActivity(NumLockSettingActivity.class, intent)
                .setup().get();
        // idle(0) runs the work already posted on opening, so the title and pad are ready before
        // typing starts.
        idle(0);
        return activity;
    }

    private static SettingNumLockView view(NumLockSettingActivity activity) {
        return activity.findViewById(R.id.setting_num_lock_view);
    }

    /** Taps the keys as a finger would, at the middle of each key found on the drawn pad. */
    private static void type(NumLockSettingActivity activity, String digits) {
        SettingNumLockView view = view(activity);
        for (char c : digits.toCharArray()) {
            // 'x' maps to key 10, the cancel key used in the mismatch test; any other character
            // becomes its digit, so '7' gives key 7.
            int key = c == 'x' ? 10 : c - '0';
            float[] at = centreOf(view, key);
            // A down and an up at the same point make one tap.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0], at[1], 0));
        }
        // the check runs 200 ms after the fourth digit, the save 200 ms after a match
        idle(500);
    }

    /**
     * Scans every second pixel of the view and keeps the bounding box of the points keyAt maps to
     * the key, then returns its middle; a key found at x 0 to 98 and y 200 to 298 gives (49, 249).
     * If no point maps to the key, maxX stays -1 and the assert fails naming the key.
     */
    private static float[] centreOf(SettingNumLockView view, int key) {
        float minX = Float.MAX_VALUE, maxX = -1, minY = Float.MAX_VALUE, maxY = -1;
        for (int x = 0; x < view.getWidth(); x += 2) {
            for (int y = 0; y < view.getHeight(); y += 2) {
                if (view.keyAt(x, y) == key) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        assertTrue("key " + key + " not on the pad", maxX >= 0);
        return new float[] {(minX + maxX) / 2, (minY + maxY) / 2};
    }

    @Test
    public void turnPinOn() throws Exception {
        PasswordSettingActivity settings = passwordSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_enable_password).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.item_change_password).getVisibility());
        Intent intent = tapOpens(settings, R.id.item_enable_password, NumLockSettingActivity.class);
        // The enable row passes type 2 to the PIN screen.
        assertEquals(2, intent.getIntExtra("type", 0));

        NumLockSettingActivity numLock = numLock(intent);
        type(numLock, "5678");
        // After the first four digits the title asks for the PIN again.
        assertEquals(app.getString(R.string.num_lock_input_again), view(numLock).getTitleText());
        type(numLock, "5678");

        LockPreferences prefs = LockPreferences.getInstance(app);
        assertTrue(prefs.isNumLockEnabled());
        assertEquals(Md5Utils.md5("5678"), prefs.getNumPassword());
        // Turning the PIN on also turns on lock mode, and the PIN screen finishes.
        assertTrue(prefs.isLockMode());
        assertTrue(numLock.isFinishing());

        // Resuming the settings screen reads the preference again: the enable row hides, and the
        // cancel and change rows show.
        password.pause().resume();
        assertEquals(View.GONE, settings.findViewById(R.id.item_enable_password).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_cancel_password).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_change_password).getVisibility());
    }

    @Test
    public void secondEntryThatDiffersShowsTheErrorAndSavesNothing() throws Exception {
        NumLockSettingActivity numLock = numLock(new Intent(app, NumLockSettingActivity.class).putExtra("type", 2));
        type(numLock, "1111");
        type(numLock, "2222");
        // A second entry that differs sets the view's error flag and keeps the screen open.
        assertTrue(view(numLock).error);
        assertEquals(app.getString(R.string.password_error), view(numLock).getTitleText());
        assertFalse(LockPreferences.getInstance(app).isNumLockEnabled());
        assertFalse(numLock.isFinishing());

        // the cancel key clears a part-typed entry, so the second try still matches
        type(numLock, "12x1111");
        assertTrue(LockPreferences.getInstance(app).isNumLockEnabled());
        assertEquals(Md5Utils.md5("1111"), LockPreferences.getInstance(app).getNumPassword());
    }

    @Test
    public void turnPinOffChecksTheStoredPin() throws Exception {
        LockPreferences prefs = LockPreferences.getInstance(app);
        // The PIN is stored as its md5, the same form the screen saves.
        prefs.setNumPassword(Md5Utils.md5("5678"));
        prefs.setNumLockEnabled(true);
        Intent intent = tapOpens(passwordSettings(), R.id.item_cancel_password, NumLockSettingActivity.class);
        // The cancel row passes type 1.
        assertEquals(1, intent.getIntExtra("type", 0));

        NumLockSettingActivity numLock = numLock(intent);
        type(numLock, "1234");
        // A wrong PIN sets the error flag and leaves the lock on.
        assertTrue(view(numLock).error);
        assertTrue(prefs.isNumLockEnabled());

        type(numLock, "5678");
        assertFalse(prefs.isNumLockEnabled());
        // Turning the PIN off clears lock mode too, and the screen finishes.
        assertFalse(prefs.isLockMode());
        assertTrue(numLock.isFinishing());
    }

    @Test
    public void changePinAsksTheOldOneThenTheNewOneTwice() throws Exception {
        LockPreferences prefs = LockPreferences.getInstance(app);
        prefs.setNumPassword(Md5Utils.md5("5678"));
        prefs.setNumLockEnabled(true);
        Intent intent = tapOpens(passwordSettings(), R.id.item_change_password, NumLockSettingActivity.class);
        // The change row passes type 3.
        assertEquals(3, intent.getIntExtra("type", 0));

        NumLockSettingActivity numLock = numLock(intent);
        assertEquals(app.getString(R.string.num_lock_input_original_password), view(numLock).getTitleText());
        type(numLock, "0000");
        // A wrong old PIN sets the error flag, and the right one moves on to the new-password
        // title.
        assertTrue(view(numLock).error);
        type(numLock, "5678");
        assertEquals(app.getString(R.string.num_lock_input_new_password), view(numLock).getTitleText());
        type(numLock, "2468");
        // The new PIN is entered twice, and only then does its md5 replace the stored one.
        type(numLock, "2468");
        assertEquals(Md5Utils.md5("2468"), prefs.getNumPassword());
        assertTrue(numLock.isFinishing());
    }
}
