package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

public class LockPicItemClickListener implements AdapterView.OnItemClickListener {

	
	final LockPicSettingActivity activity;

	
	public LockPicItemClickListener(LockPicSettingActivity lockpicsettingactivity) {
		super();
		activity = lockpicsettingactivity;
	}

	
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		if (i != 0) {
			// position 0 is the "add" header, data starts at 1
			int j = i - 1;
			ImageView imageview = (ImageView) view.findViewById(R.id.image_select);
			String s = ((SelectableFile) LockPicSettingActivity.getLockPicItems(activity).get(j)).file.getAbsolutePath();
			boolean flag;
			if (!imageview.isSelected())
				flag = true;
			else
				flag = false;
			if (flag) {
				((SelectableFile) LockPicSettingActivity.getLockPicItems(activity).get(j)).selected = true;
				imageview.setSelected(true);
				imageview.setVisibility(View.VISIBLE);
				if (!LockPicSettingActivity.getDeletedPaths(activity).contains(s)) {
					LockPicSettingActivity.getDeletedPaths(activity).add(s);
				}
			} else {
				((SelectableFile) LockPicSettingActivity.getLockPicItems(activity).get(j)).selected = false;
				imageview.setSelected(false);
				imageview.setVisibility(View.GONE);
				if (LockPicSettingActivity.getDeletedPaths(activity).contains(s)) {
					LockPicSettingActivity.getDeletedPaths(activity).remove(s);
				}
			}
			LockPicSettingActivity.callRefreshConfirmButton(activity);
		}
	}

}
