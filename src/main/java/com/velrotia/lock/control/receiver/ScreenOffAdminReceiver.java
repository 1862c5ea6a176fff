package com.velrotia.lock.control.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin (force-lock policy, res/xml/device_admin.xml) that lets SystemUtils.lockScreenNow
 * turn the screen off.
 */
public class ScreenOffAdminReceiver extends DeviceAdminReceiver
{
}
