/*
 * Turns the lock service's status-bar presence on or off in response to the stay_status_on and
 * stay_status_off broadcasts and saves the choice in LockPreferences.
 */
package com.velrotia.lock.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrotia.lock.control.LockService;

import unnamed.LockPreferences;

public class StayStatusBarReceiver extends BroadcastReceiver {

    private static final String TAG = StayStatusBarReceiver.class.getSimpleName();

    /**
     * May be null; then both actions are ignored.
     */
    private LockService lockService;

    public StayStatusBarReceiver(LockService lockService) {
        this.lockService = lockService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // A null or empty action, or any other action, does nothing.
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("stay_status_on")) {
                    //open
                    if (lockService != null) {
                        // The preference is saved only when a service is present, so a null
                        // lockService leaves the saved choice unchanged.
                        lockService.startStayingInStatusBar();
                        LockPreferences.getInstance(context).setLockStayStatusBar(true);
                    }
                } else if (action.equals("stay_status_off")) {
                    //close
                    if (lockService != null) {
                        lockService.stopStayingInStatusBar();
                        LockPreferences.getInstance(context).setLockStayStatusBar(false);
                    }

                }
            }
        }
    }


}
