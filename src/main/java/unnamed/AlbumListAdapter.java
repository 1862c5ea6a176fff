/*
 * Lists the photo albums as one row per bucket, showing the album name, its image count and its
 * first image as the thumbnail. The constructor initialises the image loader that the activity
 * exposes and stores the display options on the activity. The bucket list starts empty and is
 * later replaced by setBuckets; the caller must then call notifyDataSetChanged, as
 * AlbumBucketsCallback does.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.lockpic.AlbumListActivity;
import com.velrotia.lock.settings.lockpic.PhotoUpImageBucket;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

//choose one of the albums
public class AlbumListAdapter extends BaseAdapter
{
	final AlbumListActivity activity;

    public AlbumListAdapter(AlbumListActivity activity, Context context)
    {
        this.activity = activity;
		inflater = LayoutInflater.from(context);
		// Starting with an empty list lets the list view draw zero rows before any albums arrive.
		buckets = new ArrayList<PhotoUpImageBucket>();
		
		// Here the memory cache extra options take the album cell width, then its height. Three
		// threads in LIFO order favour the rows requested last.
		ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration.Builder(context)
							.threadPoolSize(3)
							.denyCacheImageMultipleSizesInMemory()
							.diskCacheFileNameGenerator(new Md5FileNameGenerator())
							.tasksProcessingOrder(QueueProcessingType.LIFO)							
							.memoryCacheExtraOptions(AlbumListActivity.albumItemWidth, AlbumListActivity.albumItemHeight)
							.build();
		AlbumListActivity.getImageLoader(activity).init(loaderConfig);
		
		AlbumListActivity.setDisplayOptions(activity, new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.gainsboro)
		.showImageForEmptyUri(R.drawable.gainsboro)
		.showImageOnFail(R.drawable.gainsboro)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)				
		.build());
    }
	
	
	private LayoutInflater inflater;
	private List<PhotoUpImageBucket> buckets;
	
	@Override
	public int getCount() 
	{
		// This logs the size on every call, and the list view calls it often.
		AlbumListActivity.logMessage("+++++++++++++++list size :"+buckets.size());
		return buckets.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return buckets.get(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		AlbumListViewHolder holder;
		if(convertView == null)
		{
			holder = new AlbumListViewHolder(this);
			convertView = inflater.inflate(R.layout.album_list_item, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (AlbumListViewHolder) convertView.getTag();
		}
	
		
		// The string resource receives the bucket name and the count as text. The thumbnail below
		// reads image 0 of the bucket, so every bucket must hold at least one image.
		holder.nameText.setText(activity.getString(R.string.album_list_item_name, buckets.get(position).getBucketName(),""+buckets.get(position).getCount()));
		
		// the first image of the album is its thumbnail
		AlbumListActivity.getImageLoader(activity).displayImage("file://"+buckets.get(position).getImageList().get(0).getImagePath(), holder.thumbnail, AlbumListActivity.getDisplayOptions(activity));

		
		return convertView;
	}
	
	public void setBuckets(List<PhotoUpImageBucket> buckets) 
	{
         // Keeps the given list itself rather than a copy, so later changes to it show up after
         // the next notifyDataSetChanged. The list must not be null, because getCount reads its
         // size.
         this.buckets = buckets;
    }
	


	
	
}
