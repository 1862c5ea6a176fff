/*
 * Accepts any non-null file name except ".nomedia" and names ending in ".json", so "a.jpg" passes
 * and "meta.json" does not. The activity field is not read.
 */
package unnamed;

import com.velrotia.lock.settings.ShowPicturesActivity;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileFilter implements FilenameFilter {

    final ShowPicturesActivity activity;

    public ImageFileFilter(final ShowPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File dir, String filename) {
        if (filename != null && !filename.equals(".nomedia") && !filename.endsWith(".json"))
            return true;
        return false;
    }

}
