/*
 * Drives SettingsGuideActivity, the checklist form of the guide, through Robolectric. Each row tap
 * starts two activities, the hint page and then the system screen, and marks that row done. The
 * accomplish button's label counts the rows left, and the button acts only once none remain.
 * Opened from the launcher, the end opens the settings screen and records the guide as done;
 * opened from settings, it only finishes. The device is treated as non-MIUI, so there are three
 * rows.
 */
package com.velrotia.lock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.control.CoreState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.LockPreferences;

/**
 * The checklist guide. The device is no MIUI, so its rows are system lock, notification access and
 * device admin.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsGuideActivityTest {

    private Application app;
    private ActivityController<SettingsGuideActivity> controller;
    private SettingsGuideActivity guide;

    @Before
    public void setUp() throws Exception {
        CoreState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(SettingsGuideActivity.class, intent).setup();
        guide = controller.get();
        // Empties the started-activity queue so tapRow() reads only the two activities its own tap
        // starts.
        shadowOf(app).clearNextStartedActivities();
    }

    private String accomplishText() {
        return ((TextView) guide.findViewById(R.id.setting_guide_acomplish)).getText().toString();
    }

    private void touchAccomplish() {
        View button = guide.findViewById(R.id.setting_guide_acomplish);
        // Sends a down and then an up touch event rather than calling performClick(), so the
        // button is driven through its touch path.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Taps a row and returns the system screen it opened; its hint page must follow it. */
    private Intent tapRow(int id, int hint) {
        guide.findViewById(id).performClick();
        // Order matters: the hint page starts first and the system screen second, so the first
        // read is the hint.
        Intent assertPage = shadowOf(app).getNextStartedActivity();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailAssertOKActivity.class.getName(), assertPage.getComponent().getClassName());
        assertEquals(hint, assertPage.getIntExtra("assert_type", 0));
        return opened;
    }

    @Test
    public void rowsMarkStepsDoneAndAccomplishOpensSettings() {
        start(new Intent(app, SettingsGuideActivity.class));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.layout_welcome).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.layout_settings_guide).getVisibility());
        // 1100 ms plus 300 ms of looper time covers the welcome delay and its transition, after
        // which the checklist shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100 + 300));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.layout_settings_guide).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.layout_welcome).getVisibility());

        ViewGroup rows = (ViewGroup) guide.findViewById(R.id.setting_guide_items_view_group);
        // Three rows on this non-MIUI device, with system lock first.
        assertEquals(3, rows.getChildCount());
        assertEquals(R.id.item_sys_keyguard, rows.getChildAt(0).getId());
        // setting_guide_step_to_go is formatted with the number of rows not yet done: 3 here, 2
        // after one tap, and the accomplish text once all three are done.
        assertEquals(app.getString(R.string.setting_guide_step_to_go, "3"), accomplishText());
        touchAccomplish();
        // Touching accomplish while rows are left does nothing, and the guide stays open.
        assertFalse(guide.isFinishing());

        Intent lock = tapRow(R.id.item_sys_keyguard, 6);
        assertEquals("com.android.settings.ChooseLockGeneric", lock.getComponent().getClassName());
        assertEquals(app.getString(R.string.setting_guide_step_to_go, "2"), accomplishText());
        Intent notif = tapRow(R.id.item_notif_permission, 5);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", notif.getAction());
        Intent admin = tapRow(R.id.item_add_admin, 7);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals(app.getString(R.string.setting_guide_accomplish_text), accomplishText());

        touchAccomplish();
        // Opened from the launcher, finishing every row makes accomplish open the settings screen.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(LockSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(LockPreferences.getInstance(app).isSettingsGuideDone());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void fromSettingsSkipsWelcomeAndAccomplishOnlyFinishes() {
        start(new Intent(app, SettingsGuideActivity.class).putExtra("launch_from_setting", true));
        assertEquals(View.GONE, guide.findViewById(R.id.layout_welcome).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_back).getVisibility());
        tapRow(R.id.item_sys_keyguard, 6);
        tapRow(R.id.item_notif_permission, 5);
        tapRow(R.id.item_add_admin, 7);

        touchAccomplish();

        assertTrue(guide.isFinishing());
        // From settings, accomplish finishes without starting anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void recreatedGuideKeepsDoneRowsAndSkipsWelcome() {
        start(new Intent(app, SettingsGuideActivity.class));
        tapRow(R.id.item_sys_keyguard, 6);
        tapRow(R.id.item_notif_permission, 5);

        // recreate() tears the activity down and builds a new instance as on a configuration
        // change, so the reference has to be fetched again.
        controller.recreate();
        guide = controller.get();

        assertEquals(View.GONE, guide.findViewById(R.id.layout_welcome).getVisibility());
        // Two of the three rows are still counted as done, and the welcome is not replayed after
        // recreation.
        assertEquals(app.getString(R.string.setting_guide_step_to_go, "1"), accomplishText());
    }
}
