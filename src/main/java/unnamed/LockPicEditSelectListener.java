/*
 * Marks or unmarks a tapped picture for deletion. It keeps the item's selected flag, the cell's
 * mark icon and the activity's list of paths to delete in step, then refreshes the confirm button.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.lockpic.LockPicEditActivity;

//选择或取消选择 图片,选择需要被删除的图片
public class LockPicEditSelectListener implements AdapterView.OnItemClickListener
{
	final LockPicEditActivity activity;

    public LockPicEditSelectListener(LockPicEditActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		//the following is the select or not select
		ImageView select = (ImageView) view.findViewById(R.id.image_select);

		// Neither the item list nor the deleted-path list is null-checked here, so both must exist
		// before any tap arrives.
		String path = LockPicEditActivity.getImageItems(activity).get(position).getImagePath();
		// The icon's current state decides the toggle; getView keeps it equal to the item flag.
		boolean isSelected = ! select.isSelected();
		
		if(isSelected)
		{
			
			LockPicEditActivity.getImageItems(activity).get(position).setSelected(true);
			select.setSelected(true);
			select.setVisibility(View.VISIBLE);
	
            // The contains check keeps each path in the list at most once.
            if(!LockPicEditActivity.getDeletedPaths(activity).contains(path))
            {
            	LockPicEditActivity.getDeletedPaths(activity).add(path);
            }
		}
		else
		{
					
			LockPicEditActivity.getImageItems(activity).get(position).setSelected(false);
			select.setSelected(false);
			select.setVisibility(View.GONE);
			
					if(LockPicEditActivity.getDeletedPaths(activity).contains(path))
						LockPicEditActivity.getDeletedPaths(activity).remove(path);
		}
			
		LockPicEditActivity.callUpdateConfirmButton(activity);
	}

}
