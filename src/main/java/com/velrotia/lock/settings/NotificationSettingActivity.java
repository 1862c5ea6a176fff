/*
 * Shows notification display settings whose visible rows follow the device's current permissions.
 * onResume hides the display options and shows a select-listener row while notification access is
 * off. It also syncs the device-manager checkbox and its instruction panel with whether device
 * admin is active. Listeners reach the activity through the static run/get methods at the end.
 * Those wrap private helpers that launch system screens and report whether a screen was started.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.control.receiver.ScreenOffAdminReceiver;
import com.velrotia.lock.settings.ui.SettingCategory;
import com.velrotia.lock.settings.ui.SettingCheckbox;
import com.velrotia.lock.settings.ui.SettingItem;

import unnamed.NotificationSettingFinishListener;
import unnamed.NotificationEnabledListener;
import unnamed.NotificationScreenOnListener;
import unnamed.SelectNotificationListenerClickListener;
import unnamed.DeviceAdminToggleListener;
import unnamed.PermissionChecker;
import unnamed.AppEnvironment;

/**
 * 设置/通知显示设置 各选项完全user-interacted
 */
public class NotificationSettingActivity extends Activity {

    private final String tag = "NotificationSettingActivity";
    private final boolean logEnabled = false;

    private ImageView backButton;
    private TextView titleView;
    private LinearLayout instructionLayout;
    private SettingCheckbox showNotificationCheckbox;
    private SettingCheckbox lightenScreenCheckbox;
    private SettingItem selectNlItem;
    private SettingCheckbox deviceManagerCheckbox;
    private SettingCategory energySaveCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_setting_notification);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.setting_notification_name);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new NotificationSettingFinishListener(this));

        showNotificationCheckbox = (SettingCheckbox) findViewById(R.id.setting_show_notification);
        showNotificationCheckbox.setOnCheckedChangeListener(new NotificationEnabledListener(this));

        lightenScreenCheckbox = (SettingCheckbox) findViewById(R.id.setting_lighten_screen);
        // The screen-on option is enabled only if the show-notification box is checked when the
        // screen is built; getLightenScreenCheckbox exposes it for changes after that.
        lightenScreenCheckbox.setEnabled(showNotificationCheckbox.isChecked());
        lightenScreenCheckbox.setOnCheckedChangeListener(new NotificationScreenOnListener(this));

        selectNlItem = (SettingItem) findViewById(R.id.setting_select_nl);
        selectNlItem.setOnClickListener(new SelectNotificationListenerClickListener(this));

        energySaveCategory = (SettingCategory) findViewById(R.id.category_save_energy);
        deviceManagerCheckbox = (SettingCheckbox)
                findViewById(R.id.setting_notification_enable_device_manager);
        deviceManagerCheckbox.setOnCheckedChangeListener(new DeviceAdminToggleListener(this));

        instructionLayout = (LinearLayout) findViewById(R.id.setting_notification_instuction);

    }

    /**
     * @return true if the settings screen was started
     */
    private boolean openNotificationListener() {
        boolean started = true;
        // Below API 18 (Jelly Bean MR2) Android has no notification listener settings screen, so
        // accessibility settings are opened instead.
        if (AppEnvironment.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent intent = new Intent();
            intent.setAction("android.settings.ACCESSIBILITY_SETTINGS");
            // NO_HISTORY keeps the settings screen off the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            try {
                // A missing settings activity or any other launch failure is reported as false
                // rather than thrown.
                startActivity(intent);
            } catch (Exception e) {
                started = false;
            }
        } else {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            try {
                startActivity(intent);
            } catch (Exception e) {
                started = false;
            }
        }

        return started;
    }

    private void showDetailAssert(int type) {
        Intent intent = new Intent();
        // The detail screen is launched with NEW_TASK and NO_HISTORY; a launch failure is
        // swallowed, so callers get no signal either way.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setClass(this, DetailAssertOKActivity.class);
        intent.putExtra("assert_type", type);

        try {
            startActivity(intent);
        } catch (Exception e) { }
    }

    /**
     * Request Device Administrator permission
     * @return true if the request screen was started
     */
    private boolean requestDeviceAdmin() {
        DevicePolicyManager dpm =
                (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName deviceAdmin = new ComponentName(this, ScreenOffAdminReceiver.class);
        boolean started = true;
        // When admin is already active no request screen is shown and false is returned, the same
        // result as a failed launch.
        if (dpm.isAdminActive(deviceAdmin)) {
            started = false;
        } else {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The system request screen names ScreenOffAdminReceiver as the component being
            // granted admin rights.
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "");
            try {
                startActivity(intent);
            } catch (Exception e) {
                started = false;
            }
        }
        return started;
    }

    private boolean openDeviceAdminSettings() {
        // 进入设备管理器
        boolean started = true;

        try {
            Intent intent = new Intent("/");
            // Targets the device admin list of the system settings app directly; where that
            // component does not exist, startActivity throws and false is returned.
            ComponentName component = new ComponentName(
                    "com.android.settings", "com.android.settings.DeviceAdminSettings");
            intent.setComponent(component);
            // Replaces the "/" action given to the constructor.
            intent.setAction("android.intent.action.VIEW");
            startActivity(intent);
        } catch (Exception e) {
            started = false;
        }

        return started;
    }

    @Override
    protected void onResume() {

        logEvent("onResume");

        // Checked on every resume, so the rows reflect access granted or revoked in system
        // settings while the user was away.
        if (PermissionChecker.isNotificationOrNaEnabled(getApplicationContext())) {
            selectNlItem.setVisibility(View.GONE);

            showNotificationCheckbox.setVisibility(View.VISIBLE);
            lightenScreenCheckbox.setVisibility(View.VISIBLE);

            energySaveCategory.setVisibility(View.VISIBLE);
            deviceManagerCheckbox.setVisibility(View.VISIBLE);
        } else {
            selectNlItem.setVisibility(View.VISIBLE);

            showNotificationCheckbox.setVisibility(View.GONE);
            lightenScreenCheckbox.setVisibility(View.GONE);

            energySaveCategory.setVisibility(View.GONE);
            deviceManagerCheckbox.setVisibility(View.GONE);
        }

        // The checkbox mirrors the real admin state rather than a stored value, and the
        // instruction panel is visible only while admin is active.
        if (PermissionChecker.isDeviceAdminActive(getApplicationContext())) {
            deviceManagerCheckbox.setChecked(true);
            instructionLayout.setVisibility(View.VISIBLE);
        } else {
            deviceManagerCheckbox.setChecked(false);
            instructionLayout.setVisibility(View.GONE);
        }

        super.onResume();
    }

    private void logEvent(String msg) {
    }

    /**
     * These static accessors let listeners, which hold only the activity, reach its private
     * checkbox and launch helpers.
     */
    public static SettingCheckbox getLightenScreenCheckbox(NotificationSettingActivity act) {
        return act.lightenScreenCheckbox;
    }

    public static void runShowDetailAssert(NotificationSettingActivity act, int type) {
        act.showDetailAssert(type);
    }

    public static boolean runOpenNotificationListener(NotificationSettingActivity act) {
        return act.openNotificationListener();
    }

    public static boolean runRequestDeviceAdmin(NotificationSettingActivity act) {
        return act.requestDeviceAdmin();
    }

    public static boolean runOpenDeviceAdminSettings(NotificationSettingActivity act) {
        return act.openDeviceAdminSettings();
    }
}
