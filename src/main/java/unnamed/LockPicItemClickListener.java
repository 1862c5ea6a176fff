/*
 * Click listener for the lock picture grid that toggles a picture's selection. It keeps three
 * things in step: the item's selected flag, the tapped cell's select mark, and the activity's list
 * of paths marked for deletion. Taps on the header at position 0 are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

public class LockPicItemClickListener implements AdapterView.OnItemClickListener {

	
	final LockPicSettingActivity activity;

	
	public LockPicItemClickListener(LockPicSettingActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0) {
			// position 0 is the "add" header, data starts at 1
			int index = position - 1;
			ImageView selectMark = (ImageView) view.findViewById(R.id.image_select);
			String path = ((SelectableFile) LockPicSettingActivity.getLockPicItems(activity).get(index)).file.getAbsolutePath();
			// The mark's selected state, not the item flag, decides which way the toggle goes.
			if (!selectMark.isSelected()) {
				((SelectableFile) LockPicSettingActivity.getLockPicItems(activity).get(index)).selected = true;
				selectMark.setSelected(true);
				selectMark.setVisibility(View.VISIBLE);
				// The contains check keeps each path in the deletion list at most once.
				if (!LockPicSettingActivity.getDeletedPaths(activity).contains(path)) {
					LockPicSettingActivity.getDeletedPaths(activity).add(path);
				}
			} else {
				((SelectableFile) LockPicSettingActivity.getLockPicItems(activity).get(index)).selected = false;
				selectMark.setSelected(false);
				selectMark.setVisibility(View.GONE);
				if (LockPicSettingActivity.getDeletedPaths(activity).contains(path)) {
					LockPicSettingActivity.getDeletedPaths(activity).remove(path);
				}
			}
			// Runs after every toggle so the confirm button can reflect the new selection.
			LockPicSettingActivity.callRefreshConfirmButton(activity);
		}
	}

}
