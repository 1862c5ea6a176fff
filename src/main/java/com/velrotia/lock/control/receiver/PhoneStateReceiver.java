/*
 * Keeps call flags in LockControl's state holder and relocks after a call that arrived while the
 * screen was locked. Ringing sets inCall and closes the blank activity. If the screen was locked,
 * it also sets lockedForCall and posts a PhoneStateDelayTask one second later. Idle relocks when
 * both inCall and lockedForCall are set, then clears inCall and callOffhook.
 */
package com.velrotia.lock.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.velrotia.lock.control.LockControl;

import unnamed.PhoneStateDelayTask;

public class PhoneStateReceiver extends BroadcastReceiver
{


    private LockControl lockControl;

    public PhoneStateReceiver(LockControl lockControl)
    {
        this.lockControl = lockControl;

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            logDebug("+++++++++++++ state :" + tm.getCallState());
            // The state comes from TelephonyManager at receive time, not from the intent, so every
            // non-null broadcast is handled the same way.
            switch (tm.getCallState())
            {
                case TelephonyManager.CALL_STATE_IDLE:
                    logDebug("+++++++++++++ CALL_STATE_IDLE ");

                    lockForEndCall();

                    if (lockControl.getStateHolder().callOffhook)
                    {
                        lockControl.getStateHolder().callOffhook = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    logDebug("+++++++++++++ CALL_STATE_OFFHOOK ");
                    // A call that rang first keeps callOffhook false; only off-hook without
                    // ringing sets it.
                    if (!lockControl.getStateHolder().inCall)
                    {
                        lockControl.getStateHolder().callOffhook = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    logDebug("+++++++++++++ CALL_STATE_RINGING ");
                    lockControl.getStateHolder().inCall = true;

                    lockControl.finishBlankActivity();

                    if (lockControl.getLockState().equals(LockControl.LockState.LOCKED))
                    {
                        lockControl.getStateHolder().lockedForCall = true;

                        // new Handler() binds to the calling thread's looper, which is the main
                        // thread when onReceive runs there.
                        Handler handler = new Handler();
                        handler.postDelayed(new PhoneStateDelayTask(this), 1 * 1000);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Locks again only if the call rang while locked, clearing lockedForCall; inCall is cleared
     * either way.
     */
    private void lockForEndCall()
    {
        logDebug("+++++++++++++ lockForEndCall ");
        if (lockControl.getStateHolder().inCall && lockControl.getStateHolder().lockedForCall)
        {
            lockControl.getStateHolder().lockedForCall = false;
            lockControl.lock();
        }
        lockControl.getStateHolder().inCall = false;
    }

    public static void logDebug(String msg)
    {
    }


    /**
     * Static accessor to the private LockControl for classes that are given this receiver.
     */
    public static LockControl getLockControl(PhoneStateReceiver phoneStateReceiver)
    {
        return phoneStateReceiver.lockControl;
    }
}
