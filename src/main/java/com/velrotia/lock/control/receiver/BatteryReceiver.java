/*
 * Turns battery-change broadcasts into charge-level updates on LockControl and remembers the last
 * level sent, so unchanged readings are skipped. Unplugging cancels any scheduled screen-off and
 * resets the level. The first plugged reading after that also runs a relock check.
 */
package com.velrotia.lock.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.velrotia.lock.control.LockControl;

import unnamed.SystemUtils;

/**
 * Passes the whole charging percentage to LockControl as the charge level. -1 means the
 * device is not on USB or AC power.
 */
public class BatteryReceiver extends BroadcastReceiver
{


    private LockControl lockControl;
    /**
     * Last whole percentage sent, or -1 when unplugged or not yet read; starts at -1.
     */
    private int lastBatteryLevel;

    public BatteryReceiver(LockControl lockControl)
    {
        this.lockControl = lockControl;
        this.lastBatteryLevel = -1;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            String action = intent.getAction();
            // Any other action is ignored.
            if (!Intent.ACTION_BATTERY_CHANGED.equals(action))
                return;

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            // Only USB and AC count as plugged; other plug types take the unplugged path.
            // isCharging is only logged.
            boolean usbCharge = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_AC;
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Scale is the level's maximum, so level 45 with scale 100 gives 0.45. If both extras
            // are missing, each is -1 and the ratio is 1.0.
            float batteryPct = (float) level / (float) scale;
            logDebug("  ! isCharging = " + isCharging + "   level = " + level + "  scale = " + scale);
            logDebug("  ! isCharging = " + isCharging + "   usbCharge = " + usbCharge + "  acCharge = " + acCharge + "   batteryPct = " + batteryPct);
            if (!(usbCharge || acCharge))
            {
                // This call goes through the singleton, not the lockControl field.
                LockControl.getInstance().cancelScheduledScreenOff();
                // On unplugging, the charge level is reset to -1 whenever either value is
                // still set.
                if (lastBatteryLevel != -1 || lockControl.getChargeLevel() != -1)
                {
                    lockControl.setChargeLevel(-1);
                }
                lastBatteryLevel = -1;
            }

            else
            {
                // Truncated, not rounded: 0.457 becomes 45.
                int batteryPctInt = ((int) (batteryPct * 100));
                // The level is sent only when it changes. The first reading after being unplugged
                // (-1) also calls relockIfNeeded before the level is sent.
                if ((this.lastBatteryLevel == -1 || this.lastBatteryLevel != batteryPctInt))
                {
                    if(this.lastBatteryLevel == -1) {
                        SystemUtils.relockIfNeeded();
                    }
                    this.lastBatteryLevel = batteryPctInt;
                    lockControl.setChargeLevel(batteryPctInt);
                }
            }
        }
    }


    public static void logDebug(String msg)
    {
    }

}
