/*
 * Checks NotificationSettingActivity: which rows show with and without notification access, how
 * the show-notification and lighten-screen boxes write LockPreferences and depend on each other,
 * and how the device-admin row first requests admin rights and later opens the system admin list.
 * The controller field keeps the lifecycle of the last opened activity, so a test can pause and
 * resume it as if the user came back from another screen. Every test starts from
 * SettingsTestSupport.reset().
 */
package com.velrotia.lock.settings;

import static com.velrotia.lock.settings.SettingsTestSupport.grantNotificationAccess;
import static com.velrotia.lock.settings.SettingsTestSupport.tapOpens;
import static com.velrotia.lock.settings.SettingsTestSupport.tapStarts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.velrotia.lock.R;
import com.velrotia.lock.control.receiver.ScreenOffAdminReceiver;
import com.velrotia.lock.settings.ui.SettingCheckbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.LockPreferences;

/** The notification settings as the main settings screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

    private Application app;
    /**
     * Holds the controller from the most recent open(), so tests drive pause and resume on the
     * same activity they read views from.
     */
    private ActivityController<NotificationSettingActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = SettingsTestSupport.reset();
    }

    private NotificationSettingActivity open() {
        controller = Robolectric.buildActivity(NotificationSettingActivity.class,
                new Intent(app, NotificationSettingActivity.class)).setup();
        return controller.get();
    }

    @Test
    public void showAndLightenSwitchesSaveTheLockScreenSettings() throws Exception {
        grantNotificationAccess(app);
        NotificationSettingActivity settings = open();
        SettingCheckbox show = settings.findViewById(R.id.setting_show_notification);
        SettingCheckbox lighten = settings.findViewById(R.id.setting_lighten_screen);
        // With access granted the grant row is hidden, and both boxes start on, which keeps
        // lighten enabled.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_select_nl).getVisibility());
        assertTrue(show.isChecked());
        assertTrue(lighten.isEnabled());

        // Each click writes its preference immediately, with no save step.
        lighten.performClick();
        assertFalse(LockPreferences.getInstance(app).isLightenScreenEnabled());
        show.performClick();
        assertFalse(LockPreferences.getInstance(app).isShowNotification());
        // Turning show off also disables lighten and logs the unchecked event as the latest one.
        assertFalse(lighten.isEnabled());
        assertEquals("settingNewNotifUnchecked", MobclickAgent.events.get(MobclickAgent.events.size() - 1).id);

        // the lock screen reads what the boxes show, also after the screen is opened again
        SettingsTestSupport.reset();
        settings = open();
        assertFalse(((SettingCheckbox) settings.findViewById(R.id.setting_show_notification)).isChecked());
        assertFalse(((SettingCheckbox) settings.findViewById(R.id.setting_lighten_screen)).isChecked());
        assertFalse(settings.findViewById(R.id.setting_lighten_screen).isEnabled());
        assertFalse(LockPreferences.getInstance(app).isShowNotification());
        assertFalse(LockPreferences.getInstance(app).isLightenScreenEnabled());
    }

    @Test
    public void withoutAccessOnlyTheGrantRowWhichOpensTheListenerSettingsAndItsHint() {
        // Access is not granted in this test, so only the grant row shows.
        NotificationSettingActivity settings = open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_select_nl).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.setting_show_notification).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.setting_notification_enable_device_manager).getVisibility());

        // the most recent start first: the hint over the system's listener settings
        Intent hint = tapStarts(settings, R.id.setting_select_nl);
        assertEquals(DetailAssertOKActivity.class.getName(), hint.getComponent().getClassName());
        assertEquals(5, hint.getIntExtra("assert_type", 0));
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void deviceAdminIsRequestedThenSwitchedOffInTheSystemList() {
        grantNotificationAccess(app);
        NotificationSettingActivity settings = open();
        SettingCheckbox admin = settings.findViewById(R.id.setting_notification_enable_device_manager);
        // With no active admin, the box starts unchecked and the instruction is hidden.
        assertFalse(admin.isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.setting_notification_instuction).getVisibility());

        // The first tap asks the system to add ScreenOffAdminReceiver as a device admin.
        Intent request = tapStarts(settings, R.id.setting_notification_enable_device_manager);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName receiver = new ComponentName(app, ScreenOffAdminReceiver.class);
        assertEquals(receiver, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // the user activates it and comes back
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marking the receiver active and cycling pause and resume makes the screen read the admin
        // state again, so the box checks and the instruction shows.
        shadowOf(dpm).setActiveAdmin(receiver);
        controller.pause().resume();
        assertTrue(admin.isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_notification_instuction).getVisibility());

        // Once admin is on, the same row opens the system's device admin list instead of switching
        // admin off itself.
        Intent list = tapStarts(settings, R.id.setting_notification_enable_device_manager);
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings"),
                list.getComponent());
    }
}
