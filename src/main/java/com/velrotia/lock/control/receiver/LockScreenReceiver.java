/*
 * Drives LockControl from screen on/off broadcasts and the app's own LOCK and UNLOCK actions.
 * Screen-off locks and starts the unlock service, unless inCall, callOffhook or skipLockOnOff is
 * set. Screen-on dispatches code 1 to the lock delegate and starts the screen-on service. LOCK
 * sets forceLock and lockRequested before locking, and UNLOCK sets unlockRequested before
 * unlock(true).
 */
package com.velrotia.lock.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrotia.lock.control.LockControl;

public class LockScreenReceiver extends BroadcastReceiver
{

    private LockControl lockControl;
    private static final String TAG = LockScreenReceiver.class.getSimpleName();

    public LockScreenReceiver(LockControl lockControl)
    {
        this.lockControl = lockControl;

    }

    /**
     * Leaves lockControl null, so an instance made this way ignores every broadcast.
     */
    public LockScreenReceiver()
    {
        this.lockControl = null;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action))
            {
                if (lockControl == null || lockControl.getStateHolder().inCall || lockControl.getStateHolder().callOffhook ||
                        lockControl.getStateHolder().skipLockOnOff)
                {
                    return;
                }

                // disableKeyguard is called with false before both the screen-off and the
                // screen-on handling.
                LockControl.disableKeyguard(context, false);
                lockControl.lock();
                lockControl.startUnlockService();
            }
            else if (Intent.ACTION_SCREEN_ON.equals(action))
            {
                if (lockControl == null)
                {
                    return;
                }
                LockControl.disableKeyguard(context, false);
                lockControl.dispatchToLockDelegate(1);
                lockControl.startScreenOnService();

            }
            else if ("com.velrotia.lock.control.LOCK".equals(action))
            {
                if (lockControl == null)
                {
                    return;
                }
                // Both flags are set before lock() and the delegate dispatch run.
                lockControl.getStateHolder().forceLock.set(true);
                lockControl.getStateHolder().lockRequested.set(true);

                lockControl.lock();
                lockControl.dispatchToLockDelegate(1);

            }
            else if ("com.velrotia.lock.control.UNLOCK".equals(action))
            {
                if (lockControl == null)
                {
                    return;
                }
                lockControl.getStateHolder().unlockRequested.set(true);

                lockControl.unlock(true);
            }
        }
    }

}
