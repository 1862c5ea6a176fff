package unnamed;

import com.velrotia.lock.settings.lockpic.AlbumListActivity;
import com.velrotia.lock.settings.lockpic.PhotoUpImageBucket;

import java.util.List;

/**
 * Passes the loaded album buckets to the album list adapter
 * and stores them on the activity.
 */
public class AlbumBucketsCallback implements PhotoLoadCallback
{
	
	final AlbumListActivity activity;

    public AlbumBucketsCallback(AlbumListActivity activity)
    {
        this.activity = activity;
    }
	
	@Override		
    public void onBucketsLoaded(List<PhotoUpImageBucket> mAlbumList)
    {  //set adapte the list
		    // The adapter and the activity hold the same list reference. notifyDataSetChanged
		    // makes the list redraw from it.
		    AlbumListActivity.getAlbumAdapter(activity).setBuckets(mAlbumList);
			
			AlbumListActivity.getAlbumAdapter(activity).notifyDataSetChanged();
		
		// Item clicks index this stored list by position, so it must stay the same list the
		// adapter shows.
		AlbumListActivity.setAlbumBuckets(activity, mAlbumList);
		
    	return;	
	}

    
}
