/*
 * Orders SelectableFile entries for the picture settings list by modification time.
 */
package unnamed;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

import java.util.Comparator;

public class LockPicFileTimeComparator implements Comparator {

    final LockPicSettingActivity activity;


    private LockPicFileTimeComparator(LockPicSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * The handler argument is ignored; this overload only delegates to the private constructor.
     */
    public LockPicFileTimeComparator(LockPicSettingActivity activity, LockPicSettingHandler handler) {
        this(activity);
    }


    // newest first, ties broken by descending file name
    public int compare(Object first, Object second) {
        SelectableFile firstFile = (SelectableFile) first;
        SelectableFile secondFile = (SelectableFile) second;
        // A positive difference means first is newer and sorts earlier: times 2000 and 1000 give
        // 1000, which returns -1.
        long timeDiff = firstFile.file.lastModified() - secondFile.file.lastModified();
        String firstName = firstFile.file.getName();
        String secondName = secondFile.file.getName();
        if (timeDiff > 0L)
            return -1;
        else if (timeDiff < 0L) {
            return 1;
        } else {
            // With equal times, name b against a gives compareTo > 0 and returns -1, so b comes
            // first; only equal names return 0.
            int nameOrder = firstName.compareTo(secondName);
            if (nameOrder > 0)
                return -1;
            else if (nameOrder < 0)
                return 1;
            else
                return 0;
        }
    }

}
