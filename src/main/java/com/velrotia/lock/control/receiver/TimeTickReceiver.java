/*
 * Accepts any broadcast and ignores it, because onReceive has an empty body.
 */
package com.velrotia.lock.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeTickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
