package com.velrotia.lock.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrotia.lock.control.LockControl;

/**
 * The home and recent-apps keys close the system dialogs; while locked, BlankActivity is brought
 * back so the launcher does not show through.
 */
public class HomeKeyReceiver extends BroadcastReceiver
{

    private LockControl lockControl;

    public HomeKeyReceiver(LockControl lockControl)
    {
        this.lockControl = lockControl;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()))
        {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason) || "recentapps".equals(reason))
            {
                lockControl.showBlankActivity(context);
            }
        }
    }

}
