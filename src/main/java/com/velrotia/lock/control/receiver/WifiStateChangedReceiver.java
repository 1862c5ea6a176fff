/*
 * On a Wi-Fi connection, refreshes the data the lock screen shows and triggers the daily update
 * check. Lock and ad pictures are timed refreshes, and user pictures are requested until
 * preferences record them as fetched. Once a day, an auto-check broadcast goes to
 * AutoUpgradeReceiver.
 */
package com.velrotia.lock.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.umeng.update.UpdateResponse;

import unnamed.LockPicManager;
import unnamed.LockPreferences;
import unnamed.WifiStateHandler;

public class WifiStateChangedReceiver extends BroadcastReceiver
{

    private Context appContext;
    private UpdateResponse updateResponse = null;

    /**
     * One handler per receiver, built with it; the static getAppContext exposes the context stored
     * by onReceive.
     */
    private Handler handler = new WifiStateHandler(this);

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            appContext = context.getApplicationContext();
            // A missing network-info extra throws here and is swallowed, so such a broadcast does
            // nothing.
            try
            {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.CONNECTED))
                {
                    onWifiConnected(context);
                }
            }
            catch (Exception ignored)
            {
            }
        }
    }

    private void onWifiConnected(Context context)
    {
        long currTime = System.currentTimeMillis();
        if (currTime - LockPreferences.getInstance(context).getLastGetNewLockPicListTime() > 4 * 60 * 60 * 1000L)
        {
            // refresh the lock picture list at most every four hours
            LockPicManager.requestNewLockPics(context, null, true);
        }

        // the ad picture list on the same four-hour rule, through the handler's 101
        if (currTime - LockPreferences.getInstance(context).getLastGetAdLockPicListTime() > 4 * 60 * 60 * 1000L)
        {
            handler.sendEmptyMessage(101);
        }

        // Requested on every connection until the preference reports that the list was fetched.
        if (!LockPreferences.getInstance(appContext).hasGetNewUserList())
        {
            LockPicManager.requestNewUserPics(context);
        }

        // Same last-check time that NetworkStateChangeReceiver uses, so whichever of the two runs
        // first within a day blocks the other.
        long lastTime = LockPreferences.getInstance(context).getLastCheckUpdateTime();
        long updateInterval = 1 * 24 * 60 * 60 * 1000L;
        if ((currTime - lastTime) > updateInterval)
        {
            // Stored before the broadcast, so the check is not repeated within the day even if it
            // fails.
            LockPreferences.getInstance(appContext).setLastCheckUpdateTime(System.currentTimeMillis());
            Intent intent = new Intent(appContext, AutoUpgradeReceiver.class);
            intent.setAction("com.velrotia.lock.action.auto.check.update");
            // Explicit broadcast to AutoUpgradeReceiver, whose auto-check action starts the silent
            // update check.
            appContext.sendBroadcast(intent);
        }
    }


    /**
     * Static accessor for the context stored by the last onReceive; null before any broadcast.
     */
    public static Context getAppContext(WifiStateChangedReceiver wifiStateChangedReceiver)
    {
        return wifiStateChangedReceiver.appContext;
    }
}
