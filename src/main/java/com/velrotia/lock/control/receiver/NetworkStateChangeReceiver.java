/*
 * On a broadcast that arrives while a network is connected, starts a forced update check through
 * UmengUpdateAgent at most once a day. The last check time is kept in LockPreferences and is
 * stored before the check starts, so a failed check still waits a full day.
 */
package com.velrotia.lock.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.update.UmengUpdateAgent;

import unnamed.AppEnvironment;
import unnamed.LockPreferences;

public class NetworkStateChangeReceiver extends BroadcastReceiver
{
    private Context appContext;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            appContext = context.getApplicationContext();

            if (AppEnvironment.isNetworkConnected(appContext))
            {
                checkForUpdate(appContext);
            }
        }
    }


    private void checkForUpdate(Context context)
    {
        long lastTime = LockPreferences.getInstance(context).getLastCheckUpdateTime();
        long currTime = System.currentTimeMillis();
        // One day is 86,400,000 ms. A last check 90,000,000 ms ago passes; one 80,000,000 ms ago
        // does not.
        long updateInterval = 1 * 24 * 60 * 60 * 1000L;
        if ((currTime - lastTime) > updateInterval)
        {
            forceUpdateCheck();
        }
    }

    private void forceUpdateCheck()
    {
        LockPreferences.getInstance(appContext).setLastCheckUpdateTime(System.currentTimeMillis());
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setDeltaUpdate(false);
        // Allows updates on any network type, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateUIStyle(1);

        UmengUpdateAgent.forceUpdate(appContext);
    }
}
