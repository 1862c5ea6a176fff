/*
 * Opens the image grid of the tapped album. The bucket at the same position in the activity's
 * bucket list is passed to AlbumItemActivity under the extra key imagelist.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velrotia.lock.settings.lockpic.AlbumItemActivity;
import com.velrotia.lock.settings.lockpic.AlbumListActivity;

//image bucket item listener
//点击image bucket （click one of the albums）
public class AlbumListItemClickListener implements AdapterView.OnItemClickListener
{
	final AlbumListActivity activity;

    public AlbumListItemClickListener(AlbumListActivity activity)
    {
        this.activity = activity;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
			
		Intent intent = new Intent(activity, AlbumItemActivity.class);
		
		AlbumListActivity.logMessage("++++++++++++list :"+AlbumListActivity.getAlbumBuckets(activity).get(position).getCount());
		
		// putExtra with an object compiles only for Serializable or Parcelable types, so the
		// bucket type must be one of them.
		intent.putExtra("imagelist", AlbumListActivity.getAlbumBuckets(activity).get(position));

		// Started for a result, so the answer comes back to this activity's onActivityResult with
		// request code 101.
		activity.startActivityForResult(intent, 101);
			
	}


}
