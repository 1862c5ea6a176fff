/*
 * Closes the picture screen by finishing its activity when the attached view is clicked.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.ShowPicturesActivity;

public class PicturesCloseClickListener implements View.OnClickListener {

    final ShowPicturesActivity activity;

    public PicturesCloseClickListener(final ShowPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
