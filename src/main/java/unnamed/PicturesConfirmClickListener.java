/*
 * On confirm, passes the selected paths to deletePictures only when the list exists and holds at
 * least one path; otherwise it only logs.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.ShowPicturesActivity;

public class PicturesConfirmClickListener implements View.OnClickListener {

    final ShowPicturesActivity activity;

    public PicturesConfirmClickListener(final ShowPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ShowPicturesActivity.getSelectedPaths(activity) != null && !ShowPicturesActivity.getSelectedPaths(activity).isEmpty())
            activity.deletePictures(ShowPicturesActivity.getSelectedPaths(activity));
        else
            ShowPicturesActivity.log("++++++++++++no pic add ++++++");
    }
}
