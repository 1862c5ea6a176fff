/*
 * Deletes a list of file paths in the background, then sends message 1 to the pictures activity's
 * handler so the grid reloads after the files are gone.
 */
package unnamed;

import com.velrotia.lock.settings.ShowPicturesActivity;

import java.util.ArrayList;

public class DeleteFilesTask implements Runnable {

    final ShowPicturesActivity activity;

    final ArrayList paths;

    public DeleteFilesTask(final ShowPicturesActivity activity, ArrayList paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        // A null list deletes nothing and sends no message, so the grid is not reloaded.
        if (paths != null) {
            ShowPicturesActivity.log("++++++++++list to delete size :" + paths.size());
            for (Object obj : paths) {
                FileUtils.deleteFile((String) obj);
            }
            ShowPicturesActivity.getHandler(activity).sendEmptyMessage(1);
        }
    }
}
