/*
 * Toggles a grid picture's selection on tap and keeps three things in step: the item's selected
 * flag, the check mark view and the activity's list of selected paths. After each toggle it asks
 * the activity to update its delete button.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.ShowPicturesActivity;

public class PictureItemClickListener implements AdapterView.OnItemClickListener {

    final ShowPicturesActivity activity;

    public PictureItemClickListener(final ShowPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView checkBoxBtn = (ImageView) view.findViewById(R.id.image_select);
        String path = ((SelectableFile) ShowPicturesActivity.getPicFiles(activity).get(position)).file.getAbsolutePath();
        // The view's selected state decides the direction, so it must match the item's flag, which
        // PictureGridAdapter sets together with it.
        if (!checkBoxBtn.isSelected()) {
            ((SelectableFile) ShowPicturesActivity.getPicFiles(activity).get(position)).selected = true;
            // add current pic path to list
            checkBoxBtn.setSelected(true);
            checkBoxBtn.setVisibility(View.VISIBLE);
            // Paths are added only once and removed only if present, so repeated taps never put
            // duplicates in the list.
            if (!ShowPicturesActivity.getSelectedPaths(activity).contains(path))
                ShowPicturesActivity.getSelectedPaths(activity).add(path);

        } else {
            ((SelectableFile) ShowPicturesActivity.getPicFiles(activity).get(position)).selected = false;
            // remove current pic path from list
            checkBoxBtn.setSelected(false);
            checkBoxBtn.setVisibility(View.GONE);
            if (ShowPicturesActivity.getSelectedPaths(activity).contains(path))
                ShowPicturesActivity.getSelectedPaths(activity).remove(path);
        }
        ShowPicturesActivity.triggerUpdateDeleteButton(activity);
    }
}
