/*
 * Toggles an image's selection when its grid cell is tapped. It keeps three things in step: the
 * item's selected flag, the cell's mark icon, and the shared list of selected paths. After that it
 * asks the activity to refresh its confirm button.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.lockpic.AlbumItemActivity;

//选择或取消选择 图片
public class AlbumItemSelectListener implements AdapterView.OnItemClickListener
{
	final AlbumItemActivity activity;

    public AlbumItemSelectListener(AlbumItemActivity activity)
    {
        this.activity = activity;
    }
			
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Taps that arrive before the list is set, or that land on a null slot, change nothing.
		if(AlbumItemActivity.getImageList(activity) == null || AlbumItemActivity.getImageList(activity).get(position) == null)
			return;
		
	
		//the following is the select or not select
		
		ImageView select = (ImageView) view.findViewById(R.id.image_select);

		String path = AlbumItemActivity.getImageList(activity).get(position).getImagePath();
		// The new state is the inverse of what the icon shows now; getView keeps the icon equal to
		// the item flag.
		boolean isSelected = ! select.isSelected();
			
		if(isSelected)
		{
			AlbumItemActivity.getImageList(activity).get(position).setSelected(true);
			select.setSelected(true);
			select.setVisibility(View.VISIBLE);
			//add the path to selected list
           	if(SelectedPicStore.selectedPaths != null)
   			{	
           		// This runs only while the shared list exists; it is null before SelectedPicStore
           		// is created and after release. The contains check keeps each path listed at most
           		// once.
           		if(!SelectedPicStore.selectedPaths.contains(path))
           		{
           			SelectedPicStore.selectedPaths.add(path);
           		}
   			}
		}
		else
		{
			AlbumItemActivity.getImageList(activity).get(position).setSelected(false);
			select.setSelected(false);
			select.setVisibility(View.GONE);
			if(SelectedPicStore.selectedPaths != null)
			{	
				if(SelectedPicStore.selectedPaths.contains(path))
					SelectedPicStore.selectedPaths.remove(path);
			}
		}
			
		AlbumItemActivity.callUpdateConfirmButton(activity);
	}


}
