/*
 * Handles message 1, which DeleteFilesTask sends once deletion ends: it reloads the pictures,
 * updates the delete button and redraws the grid when both the grid and the adapter exist. Other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.settings.ShowPicturesActivity;

public class PicturesHandler extends Handler {

    final ShowPicturesActivity activity;

    public PicturesHandler(final ShowPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                ShowPicturesActivity.triggerLoadPictures(activity);
                ShowPicturesActivity.triggerUpdateDeleteButton(activity);
                if (ShowPicturesActivity.getGridView(activity) != null && ShowPicturesActivity.getAdapter(activity) != null)
                    ShowPicturesActivity.getAdapter(activity).notifyDataSetChanged();
                break;
        }

    }
}
