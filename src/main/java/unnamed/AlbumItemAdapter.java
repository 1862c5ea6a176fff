/*
 * Feeds the photo grid of one album: each cell shows a thumbnail of an image from the activity's
 * image list and a selection mark that mirrors that image's selected flag. The constructor binds
 * the shared image loader to the activity and builds the display options once. getView then reuses
 * recycled cells through a holder kept in each view's tag, and reads the activity's list on every
 * call rather than keeping its own copy.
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
import com.velrotia.lock.settings.lockpic.AlbumItemActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class AlbumItemAdapter extends BaseAdapter
{

	final AlbumItemActivity activity;

    public AlbumItemAdapter(AlbumItemActivity activity, Context context)
    {
        this.activity = activity;
		inflater = LayoutInflater.from(context);
		// The process-wide loader singleton is stored on the activity first, so that the init
		// check below and every getView call fetch it from there.
		AlbumItemActivity.setLoader(activity, ImageLoader.getInstance());

		if(!AlbumItemActivity.getLoader(activity).isInited())
		{
			// Three loader threads; LIFO order so the cells requested last, which are the ones
			// just scrolled into view, load first; MD5-named disk files; and one cached size per
			// image in memory.
			ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration.Builder(context)
							.threadPoolSize(3)
							.denyCacheImageMultipleSizesInMemory()
							.diskCacheFileNameGenerator(new Md5FileNameGenerator())
							.tasksProcessingOrder(QueueProcessingType.LIFO)							
							.memoryCacheExtraOptions(AlbumItemActivity.getItemHeight(activity),AlbumItemActivity.getItemWidth(activity))
							.build();
			
			AlbumItemActivity.getLoader(activity).init(loaderConfig);
		}//そうでない場合（一度すでlockpic image listからこの　album画面に来て、他のpathが選ばれて、又この画面に来ると
		//imageloader is inited)ので、このAdapterのloaderはImageLoader.getInstance()　にもう既に設定されているので、引き続き設定
		//の必要はない
		
		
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
		// The activity's image list must be set before the grid asks for its size, since it is
		// read here without a null check.
		return AlbumItemActivity.getImageList(activity).size();
	}

	@Override
	public Object getItem(int position)
	{
		return AlbumItemActivity.getImageList(activity).get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		AlbumItemViewHolder holder;
		// A recycled cell brings its holder in the tag. A new cell is inflated against the parent
		// without being attached, because the AdapterView attaches it itself.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.album_item_image_list_item, parent, false);
			
			holder = new AlbumItemViewHolder(this);
			
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_item);
			
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.image_select);

            convertView.setTag(holder);
		}
		else
		{
			holder = (AlbumItemViewHolder) convertView.getTag();
		}
		
		// Set item size as ImageView size on items container.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AlbumItemActivity.getItemHeight(activity), AlbumItemActivity.getItemWidth(activity));
		
		// Size and padding are applied again on every call, because a recycled cell may have been
		// laid out for any position.
		convertView.setLayoutParams(params);
		convertView.setPadding(AlbumItemActivity.getPadding(), AlbumItemActivity.getPadding(), AlbumItemActivity.getPadding(), AlbumItemActivity.getPadding());
	
		//set image
		AlbumItemActivity.getLoader(activity).displayImage("file://" + AlbumItemActivity.getImageList(activity).get(position).getImagePath(), holder.thumbnail, displayOptions);
		
		//select
		if(AlbumItemActivity.getImageList(activity).get(position).isSelected())
		{
			// Each branch sets both visibility and selected state, since a recycled cell still
			// carries the mark of the image it showed last.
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
