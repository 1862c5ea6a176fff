package unnamed;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

import java.util.Comparator;

public class FileTimeComparator2 implements Comparator {

    final LockPicSettingActivity activity;


    private FileTimeComparator2(LockPicSettingActivity lockpicsettingactivity) {
        activity = lockpicsettingactivity;
    }

    public FileTimeComparator2(LockPicSettingActivity lockpicsettingactivity, LockPicSettingHandler lockpicsettingadapter) {
        this(lockpicsettingactivity);
    }


    // newest first, ties broken by descending file name
    public int compare(Object obj, Object obj2) {
        SelectableFile selectablefile1 = (SelectableFile) obj;
        SelectableFile selectablefile2 = (SelectableFile) obj2;
        long l = selectablefile1.file.lastModified() - selectablefile2.file.lastModified();
        String s = selectablefile1.file.getName();
        String s1 = selectablefile2.file.getName();
        byte byte0;
        if (l > 0L)
            byte0 = -1;
        else
        if (l < 0L) {
            byte0 = 1;
        } else {
            int i = s.compareTo(s1);
            if (i > 0)
                byte0 = -1;
            else
            if (i < 0)
                byte0 = 1;
            else
                byte0 = 0;
        }
        return byte0;
    }

}
