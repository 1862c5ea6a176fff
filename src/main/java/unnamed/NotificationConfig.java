/*
 * Fixed table of the two supported notification sources; a package's array index is its slot
 * number.
 */
package unnamed;

/**
 * The packages whose notifications the lock screen shows, one slot each. Each needs a drawable
 * named after it with dots replaced by underscores.
 */
public class NotificationConfig {

    public static final String[] packages = {
        "com.tencent.mm", "com.tencent.mobileqq"
    };

    /**
     * A non-final copy of the array length, set once at class load; it is 2.
     */
    public static int count = packages.length;

    /**
     * The package's slot, or -1 when it is not configured.
     */
    public static int indexOf(String pkg) {
        // Linear search with equals, so a null pkg simply returns -1.
        for (int i = 0; i < packages.length; i++) {
            if (packages[i].equals(pkg)) {
                return i;
            }
        }
        return -1;
    }
}
