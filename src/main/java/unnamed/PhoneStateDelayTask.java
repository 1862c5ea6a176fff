/*
 * Deferred task that unlocks through the phone-state receiver's lock control, passing true to
 * unlock.
 */
package unnamed;

import com.velrotia.lock.control.receiver.PhoneStateReceiver;

public class PhoneStateDelayTask implements Runnable {
    private final PhoneStateReceiver receiver;

    public PhoneStateDelayTask(PhoneStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run(){
        PhoneStateReceiver.getLockControl(receiver).unlock(true);
     }
}
