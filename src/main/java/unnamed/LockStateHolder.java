/*
 * Central mutable lock flags; callers read and write the fields directly, with no methods to group
 * several changes together.
 */
package unnamed;

import com.velrotia.lock.control.LockControl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The lock's flags, shared by LockControl, LockService and the screen and phone receivers.
 */
public class LockStateHolder {

    private final LockControl lockControl;

    /**
     * The AtomicBoolean flags allow compareAndSet, so exactly one thread can claim a pending
     * request.
     */
    public final AtomicBoolean delayedUnlockPending = new AtomicBoolean(false);
    public final AtomicBoolean finishOnUnlock = new AtomicBoolean(false);
    public final AtomicBoolean forceLock = new AtomicBoolean(false);
    public final AtomicBoolean lockRequested = new AtomicBoolean(false);
    public final AtomicBoolean unlockRequested = new AtomicBoolean(false);

    /**
     * Volatile flags make plain reads and writes visible across threads, but checking one and then
     * setting it is not atomic.
     */
    public volatile boolean blankShown = false;
    public volatile boolean keyguardShown = false;
    /**
     * LockControlHandler sets this on message 101 to whether an alarm or call is on top.
     */
    public volatile boolean callActive = false;
    public volatile boolean callOffhook = false;
    public volatile boolean inCall = false;
    public volatile boolean lockedForCall = false;
    public volatile boolean skipLockOnOff = false;

    public LockStateHolder(LockControl lockControl) {
        this.lockControl = lockControl;
    }
}
