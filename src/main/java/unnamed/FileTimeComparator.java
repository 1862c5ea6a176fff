/*
 * Orders SelectableFile items newest first by last-modified time, and breaks ties by file name in
 * reverse order.
 */
package unnamed;

import com.velrotia.lock.settings.ShowPicturesActivity;

import java.util.Comparator;

public class FileTimeComparator implements Comparator {

    final ShowPicturesActivity activity;

    private FileTimeComparator(final ShowPicturesActivity activity) {
        this.activity = activity;
    }

    /**
     * The handler argument is ignored.
     */
    public FileTimeComparator(final ShowPicturesActivity activity, PicturesHandler handler) {
        this(activity);
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        SelectableFile selectableFile0 = (SelectableFile) arg0;
        SelectableFile selectableFile1 = (SelectableFile) arg1;
        // For times 2000 and 1000 the difference is 1000, so compare returns -1 and the newer file
        // sorts first.
        long a = selectableFile0.file.lastModified() - selectableFile1.file.lastModified();
        String name0 = selectableFile0.file.getName();
        String name1 = selectableFile1.file.getName();
        if (a > 0)
            return -1;
        else if (a < 0)
            return 1;
        else {
            // Equal times fall back to reversed name order, so "b.jpg" comes before "a.jpg", and
            // identical names give 0.
            int result = name0.compareTo(name1);
            if (result > 0)
                return -1;
            else if (result < 0)
                return 1;
            else
                return 0;
        }
    }

}
