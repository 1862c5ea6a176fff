/*
 * Drives SettingGuideActivity through Robolectric. Each test builds the activity with an intent,
 * then clicks buttons and grants permissions by writing secure settings. It stands in for the
 * user's return from a system screen with a pause and resume, then checks what the guide shows and
 * which intents it starts. Started activities are read from the application's shadow queue, so
 * start() empties it after setup, and each nextStarted() call takes one entry in launch order.
 * CoreState and the analytics event list are cleared before every test so nothing carries over
 * between tests.
 */
package com.velrotia.lock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velrotia.lock.R;
import com.velrotia.lock.control.CoreState;
import com.velrotia.lock.control.LockService;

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
 * The first-run guide as the launcher starts it, and the same guide re-run from settings.
 * No permission is granted at first and the device is no MIUI, so the steps are accessibility,
 * system lock and notification access.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingGuideActivityTest {

    /**
     * Secure-setting values that list the accessibility service and the notification listener as
     * enabled. Writing them before comeBack() is what lets the guide count those steps as done.
     */
    private static final String WX = "com.velrotia.lock/com.velrotia.lock.accessibility.WXAccessibilityService";
    private static final String NL = "com.velrotia.lock/com.velrotia.lock.notification.NLService";

    private Application app;
    private ActivityController<SettingGuideActivity> controller;
    private SettingGuideActivity guide;

    @Before
    public void setUp() throws Exception {
        // Cleared before the activity is built, so state that CoreState kept from an earlier test
        // cannot change which steps count as missing.
        CoreState.reset();
        app = RuntimeEnvironment.getApplication();
        // Cleared so the event indexes 0 and 1 that
        // handledStepIsNotAskedAgainAndNextMarkerLightsUp reads count only that test's events.
        MobclickAgent.events.clear();
    }

    private void start(Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the guide's first screen
        // is already showing when this returns.
        controller = Robolectric.buildActivity(SettingGuideActivity.class, intent).setup();
        guide = controller.get();
        // Drops anything started during setup, so later nextStarted() calls see only what the
        // test's own clicks start.
        shadowOf(app).clearNextStartedActivities();
    }

    private Intent launcherIntent() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry is not this activity, because the first
        // test relies on that intent.
        assertEquals(SettingGuideActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void advance(long ms) {
        // Runs the main-looper tasks due within the next ms milliseconds, so the guide's delayed
        // callbacks fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        guide.findViewById(id).performClick();
    }

    private String description() {
        return ((TextView) guide.findViewById(R.id.new_guide_layout_description)).getText().toString();
    }

    /** The user comes back from the system screen the step opened. */
    private void comeBack() {
        // Pausing and then resuming is the guide's cue that the user is back, and the resume
        // re-checks the current step and moves on.
        controller.pause().resume();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The hint that a step's OK opens over its system screen. */
    private void hint(int assertType) {
        // A step's OK starts the hint first and the system screen second, so this takes the hint
        // and leaves the screen for the next nextStarted().
        Intent hint = nextStarted();
        assertEquals(DetailAssertOKActivity.class.getName(), hint.getComponent().getClassName());
        assertEquals(assertType, hint.getIntExtra("assert_type", 0));
    }

    @Test
    public void launcherWelcomesThenWalksMissingStepsAndEndsInSettings() {
        start(launcherIntent());
        View welcome = guide.findViewById(R.id.new_guide_welcome);
        View main = guide.findViewById(R.id.new_guide_main);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertEquals(View.GONE, main.getVisibility());
        // Back during the welcome is consumed (onKeyDown returns true) rather than leaving the
        // guide.
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // 1000 ms plus 600 ms of looper time, which covers the welcome delay and the hand-over to
        // the main layout.
        advance(1000 + 600);
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(View.GONE, welcome.getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.btn_back).getVisibility());
        // Marker 3 shows and marker 4 stays hidden, matching the three steps of a non-MIUI device.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.new_guide_layout_step_3).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.new_guide_layout_step_4).getVisibility());
        assertEquals(app.getString(R.string.new_guide_title_accessibility), description());

        click(R.id.new_guide_layout_btn_ok);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted().getAction());
        // Enabling the service before comeBack() is what lets the accessibility step count as done
        // and the guide move on to system lock.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, WX);
        comeBack();

        assertEquals(app.getString(R.string.new_guide_title_sys_lock), description());
        click(R.id.new_guide_layout_btn_ok);
        hint(6);
        assertEquals("com.android.settings.ChooseLockGeneric", nextStarted().getComponent().getClassName());
        // No setting changes here, yet the guide still advances, so this step counts as handled
        // once its screen has been opened.
        comeBack();

        assertEquals(app.getString(R.string.new_guide_title_nl), description());
        click(R.id.new_guide_layout_btn_ok);
        hint(5);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStarted().getAction());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", NL);
        comeBack();

        // After the last step the guide starts the settings screen in a new task, starts
        // LockService, records the guide as done and finishes.
        Intent settings = nextStarted();
        assertEquals(LockSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(LockPreferences.getInstance(app).isSettingsGuideDone());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void fromSettingsShowsBackButtonNoWelcomeAndOnlyFinishes() {
        // launch_from_setting skips the welcome and shows the back button.
        start(new Intent(app, SettingGuideActivity.class).putExtra("launch_from_setting", true));
        assertEquals(View.GONE, guide.findViewById(R.id.new_guide_welcome).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.new_guide_main).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_back).getVisibility());

        // Three cancels skip all three steps. From settings the end only finishes, starting
        // neither the settings screen nor the service, but it still records the guide as done.
        click(R.id.new_guide_layout_btn_cancel);
        click(R.id.new_guide_layout_btn_cancel);
        click(R.id.new_guide_layout_btn_cancel);

        assertTrue(guide.isFinishing());
        assertNull(nextStarted());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(LockPreferences.getInstance(app).isSettingsGuideDone());
    }

    @Test
    public void fromSettingsBackButtonLeavesTheGuide() {
        start(new Intent(app, SettingGuideActivity.class).putExtra("launch_from_setting", true));
        // Leaving by the back button, unlike skipping to the end, does not record the guide as
        // done.
        click(R.id.btn_back);
        assertTrue(guide.isFinishing());
        assertFalse(LockPreferences.getInstance(app).isSettingsGuideDone());
    }

    @Test
    public void handledStepIsNotAskedAgainAndNextMarkerLightsUp() {
        start(new Intent(app, SettingGuideActivity.class).putExtra("launch_from_setting", true));
        // Cancel skips accessibility, then OK plus comeBack() counts system lock as handled, so
        // notification access comes next.
        click(R.id.new_guide_layout_btn_cancel);
        assertEquals(app.getString(R.string.new_guide_title_sys_lock), description());

        click(R.id.new_guide_layout_btn_ok);
        comeBack();

        assertEquals(app.getString(R.string.new_guide_title_nl), description());
        // Compares the drawable's source resource id to check that the third marker now shows its
        // step image.
        assertEquals(R.drawable.setting_guide_step_3,
                shadowOf(((android.widget.ImageView) guide.findViewById(R.id.new_guide_layout_step_3)).getDrawable())
                        .getCreatedFromResId());
        // Events keep their order: the accessibility skip is recorded first, then the system-lock
        // next.
        MobclickAgent.Event skip = MobclickAgent.events.get(0);
        assertEquals("skip", skip.attributes.get("key_guide_enable_accessibility"));
        MobclickAgent.Event next = MobclickAgent.events.get(1);
        assertEquals("next", next.attributes.get("key_guide_close_sys_lock"));
    }

    @Test
    public void pollBringsGuideBackOnceAccessibilityIsOn() throws Exception {
        start(new Intent(app, SettingGuideActivity.class).putExtra("launch_from_setting", true));
        click(R.id.new_guide_layout_btn_ok);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted().getAction());

        // There is no comeBack() here, so the guide must notice the enabled service by itself and
        // start itself again.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, WX);
        Intent back = null;
        // Polls up to 50 times at 100 ms, about five seconds of real time, because the check
        // depends on real time rather than on idled looper time. Each idle() runs anything it
        // posted back to the main thread.
        for (int i = 0; i < 50 && back == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            back = nextStarted();
        }
        assertNotNull("the guide did not come back", back);
        assertEquals(SettingGuideActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP brings the existing guide to the front instead of stacking a second copy.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
