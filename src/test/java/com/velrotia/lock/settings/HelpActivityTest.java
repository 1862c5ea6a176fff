/*
 * Checks the help screen and the screens it opens. Each tapped intent is built into its own
 * activity, and pause then resume makes a screen re-check system state after the test changes it.
 * The uninstall steps follow the device admin state. The steps to avoid being killed follow
 * notification listener access. DetailAssertOKActivity shows one or two hint texts chosen by its
 * assert_type extra; the menu key does not close it, and the OK button does.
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
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velrotia.lock.R;
import com.velrotia.lock.control.receiver.ScreenOffAdminReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Help: how to uninstall, why the screen does not lock, and the permission hints. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SettingsTestSupport.reset();
    }

    private HelpActivity help() {
        return Robolectric.buildActivity(HelpActivity.class, new Intent(app, HelpActivity.class)).setup().get();
    }

    @Test
    public void uninstallStepsFollowTheDeviceAdminState() {
        ComponentName receiver = new ComponentName(app, ScreenOffAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // With the receiver active as device admin, only the first uninstall step is enabled.
        shadowOf(dpm).setActiveAdmin(receiver);
        Intent intent = tapOpens(help(), R.id.setting_help_uninstall, HelpUninstallActivity.class);
        // Tapping the uninstall row records event_qa as the latest entry in MobclickAgent.events.
        assertEquals("event_qa", MobclickAgent.events.get(MobclickAgent.events.size() - 1).id);
        ActivityController<HelpUninstallActivity> controller =
                Robolectric.buildActivity(HelpUninstallActivity.class, intent).setup();
        HelpUninstallActivity uninstall = controller.get();
        View first = uninstall.findViewById(R.id.help_uninstall_first_step_btn);
        View second = uninstall.findViewById(R.id.help_uninstall_second_step_btn);
        assertTrue(first.isEnabled());
        assertFalse(second.isEnabled());
        // The first step opens the system's device admin settings screen, where the admin can be
        // turned off.
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings"),
                tapStarts(uninstall, R.id.help_uninstall_first_step_btn).getComponent());

        dpm.removeActiveAdmin(receiver);
        // Once the admin is removed and the screen resumes, the steps swap. The second step asks
        // to delete this package through a package: URI.
        controller.pause().resume();
        assertFalse(first.isEnabled());
        assertTrue(second.isEnabled());
        Intent delete = tapStarts(uninstall, R.id.help_uninstall_second_step_btn);
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.velrotia.lock", delete.getDataString());
    }

    @Test
    public void avoidKilledStepsGrantAccessThenShowTheWhiteList() {
        Intent intent = tapOpens(help(), R.id.setting_help_process_kill, HelpAvoidKilledActivity.class);
        ActivityController<HelpAvoidKilledActivity> controller =
                Robolectric.buildActivity(HelpAvoidKilledActivity.class, intent).setup();
        HelpAvoidKilledActivity avoid = controller.get();
        assertTrue(avoid.findViewById(R.id.help_avoid_killed_first_step_btn).isEnabled());
        assertFalse(avoid.findViewById(R.id.help_avoid_killed_second_step_btn).isEnabled());
        // the most recent start first: the hint over the system's listener settings
        Intent hint = tapStarts(avoid, R.id.help_avoid_killed_first_step_btn);
        // The hint opens with assert_type 5, which the table below maps to the notification access
        // text.
        assertEquals(DetailAssertOKActivity.class.getName(), hint.getComponent().getClassName());
        assertEquals(5, hint.getIntExtra("assert_type", 0));
        // The tap starts two activities. After the hint is taken, the next one is the system's
        // notification listener settings action.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());

        grantNotificationAccess(app);
        // With access granted, resuming disables the first step, and the second step opens the
        // white list.
        controller.pause().resume();
        assertFalse(avoid.findViewById(R.id.help_avoid_killed_first_step_btn).isEnabled());
        Intent whiteList = tapOpens(avoid, R.id.help_avoid_killed_second_step_btn, HelpWhiteListActivity.class);
        HelpWhiteListActivity list = Robolectric.buildActivity(HelpWhiteListActivity.class, whiteList).setup().get();
        // The white list body is the resource rendered as HTML, compared as plain text.
        assertEquals(Html.fromHtml(app.getString(R.string.setting_help_content_2)).toString(),
                ((TextView) list.findViewById(R.id.help_content_2)).getText().toString());
    }

    private DetailAssertOKActivity hint(int type) {
        return Robolectric.buildActivity(DetailAssertOKActivity.class,
                new Intent(app, DetailAssertOKActivity.class).putExtra("assert_type", type)).setup().get();
    }

    private static String text(DetailAssertOKActivity hint, int id) {
        return ((TextView) hint.findViewById(id)).getText().toString();
    }

    private String html(int id) {
        return Html.fromHtml(app.getString(id)).toString();
    }

    @Test
    public void permissionHintsByType() {
        // Each row holds the assert_type, the resource for the first tip, and the resource for the
        // second tip, or 0 when the second tip must be GONE. Resource ids are never 0, so 0 works
        // as the marker. Types 1 and 5 share the same first text, and only types 3 and 4 show two
        // tips.
        int[][] tips = {
            {1, R.string.detail_assert_enable_notif, 0},
            {2, R.string.detail_assert_enable_float_window, 0},
            {3, R.string.detail_assert_enable_auto_run_0, R.string.detail_assert_enable_auto_run_1},
            {4, R.string.detail_assert_disable_keyguard_mi_0, R.string.detail_assert_disable_keyguard_mi_1},
            {5, R.string.detail_assert_enable_notif, 0},
            {6, R.string.detail_assert_disable_keyguard, 0},
            {7, R.string.detail_assert_enable_device_manager, 0},
        };
        for (int[] tip : tips) {
            DetailAssertOKActivity hint = hint(tip[0]);
            assertEquals(html(tip[1]), text(hint, R.id.assert_tip_one));
            if (tip[2] == 0) {
                assertEquals(View.GONE, hint.findViewById(R.id.assert_tip_two).getVisibility());
            } else {
                assertEquals(html(tip[2]), text(hint, R.id.assert_tip_two));
            }
        }

        DetailAssertOKActivity hint = hint(5);
        // The menu key is consumed: onKeyDown returns true and the activity keeps running. Only
        // the OK button finishes it.
        assertTrue(hint.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(hint.isFinishing());
        assertEquals(app.getString(R.string.detail_assert_ok), text(hint, R.id.assert_ok));
        hint.findViewById(R.id.assert_ok).performClick();
        assertTrue(hint.isFinishing());
    }
}
