/*
 * Records whether the device has finished booting and starts the lock service after system events
 * when the saved lock state is on. Boot completion sets the flag and starts the service with 1.
 * Shutdown only clears the flag. Every other action starts the service with 4.
 */
package com.velrotia.lock.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrotia.lock.LockApplication;
import com.velrotia.lock.control.LockControl;

import unnamed.AppEnvironment;
import unnamed.LockPreferences;

public class SystemReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, Intent intent)
    {
        if (intent != null)
        {
            logDebug("+++++++get action:" + intent.getAction());
            // Gets the environment with the application context rather than the receiver's, before
            // any branch runs; the result is discarded.
            AppEnvironment.getInstance(LockApplication.getAppContext());

            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
            {
                LockPreferences.getInstance(context).setBootCompleted(true);
                if (LockPreferences.getInstance(context).getLockState()) {

                    LockControl.startLockService(context, 1);
                }
            }
            else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction()))
            {
                LockPreferences.getInstance(context).setBootCompleted(false);
            }
            else
            {
                // Reached by every action other than boot completion and shutdown.
                if (LockPreferences.getInstance(context).getLockState())  {
                    LockControl.startLockService(context, 4);
                }
            }
        }
    }


    public static void logDebug(String msg)
    {
    }

}
