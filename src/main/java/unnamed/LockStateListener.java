package unnamed;

/**
 * What LockScreenWindow is told about; LockControl is the one listener.
 */
public interface LockStateListener {
}
