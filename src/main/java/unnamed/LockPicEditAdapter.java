/*
 * Shows the stored lock pictures in a grid so they can be chosen for deletion. Each cell has a
 * thumbnail and a mark that mirrors the item's selected flag. The adapter reads the activity's
 * image items on every call and keeps no list of its own, and it uses the same cell layout as the
 * album image grid.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.lockpic.LockPicEditActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class LockPicEditAdapter extends BaseAdapter
{

	final LockPicEditActivity activity;

    public LockPicEditAdapter(LockPicEditActivity activity, Context context)
    {
        this.activity = activity;
		inflater = LayoutInflater.from(context);
		// The loader is initialised here when no picture screen has done it yet in this process.
		LockPicEditActivity.setImageLoader(activity, ImageLoader.getInstance());
		if (!LockPicEditActivity.getImageLoader(activity).isInited()) {
			LockPicEditActivity.getImageLoader(activity).init(ImageLoaderConfiguration.createDefault(context));
		}

		// The same placeholder is used for loading, missing and failed images. Images are cached
		// in memory and on disk, use RGB_565 at 2 bytes per pixel, and are downsampled by powers
		// of two while decoding.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.gainsboro)
		.showImageForEmptyUri(R.drawable.gainsboro)
		.showImageOnFail(R.drawable.gainsboro)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)				
		.build();
	
    }

	private LayoutInflater inflater;
	
	private DisplayImageOptions displayOptions;

	@Override
	public int getCount() 
	{
		// A null item list counts as zero cells, so the grid can be drawn before the activity has
		// loaded its items.
		return LockPicEditActivity.getImageItems(activity) != null?LockPicEditActivity.getImageItems(activity).size():0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null instead of throwing when no list is set.
		return LockPicEditActivity.getImageItems(activity) != null? LockPicEditActivity.getImageItems(activity).get(position):null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// getView is called only for positions below getCount, so the item list read below is
		// never null here.
		LockPicEditViewHolder holder;
		// A recycled cell brings its holder in the tag. A new cell is inflated against the parent
		// but not attached, because the AdapterView attaches it.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.album_item_image_list_item, parent, false);
			
			holder = new LockPicEditViewHolder(this);
			
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_item);
			
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.image_select);

            convertView.setTag(holder);
		}
		else
		{
			holder = (LockPicEditViewHolder) convertView.getTag();
		}
		
		// Set item size as ImageView size on items container.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LockPicEditActivity.getItemHeight(activity), LockPicEditActivity.getItemWidth(activity));
		
		convertView.setLayoutParams(params);
		convertView.setPadding(LockPicEditActivity.getPadding(), LockPicEditActivity.getPadding(), LockPicEditActivity.getPadding(), LockPicEditActivity.getPadding());
	
		//set image
		LockPicEditActivity.getImageLoader(activity).displayImage("file://" + LockPicEditActivity.getImageItems(activity).get(position).getImagePath(), holder.thumbnail, displayOptions);
		
		//select
		if(LockPicEditActivity.getImageItems(activity).get(position).isSelected())
		{
			// Both visibility and selected state are set in each branch, so a recycled cell never
			// keeps the mark of its previous item.
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.selectIcon.setSelected(true);
		}
		else
		{
			
			holder.selectIcon.setVisibility(View.GONE);
			holder.selectIcon.setSelected(false);

		}
	
		return convertView;
	}
	
	

}
