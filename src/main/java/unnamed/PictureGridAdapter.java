/*
 * Shows the activity's picture file list as a grid of thumbnails, each with a check mark that
 * reflects the item's selected flag. The list, inflater, sizes, image loader and display options
 * all come from the activity on each call, so the adapter follows whatever list the activity holds
 * at that moment.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.ShowPicturesActivity;

public class PictureGridAdapter extends BaseAdapter {

    final ShowPicturesActivity activity;

    /**
     * The context argument is not stored.
     */
    public PictureGridAdapter(final ShowPicturesActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        ShowPicturesActivity.log("+++++++++++++++list size :" + (ShowPicturesActivity.getPicFiles(activity) != null ? ShowPicturesActivity.getPicFiles(activity).size() : 0));
        // A null list gives zero cells.
        return ShowPicturesActivity.getPicFiles(activity) != null ? ShowPicturesActivity.getPicFiles(activity).size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check, so it relies on the grid asking only for
        // positions that getCount reported.
        return ShowPicturesActivity.getPicFiles(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder = null;
        ShowPicturesActivity.log("draw position " + position);
        // A recycled view is reused only if it carries a holder tag; otherwise a new cell and
        // holder are inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (PictureViewHolder) convertView.getTag();
        } else {
            convertView = ShowPicturesActivity.getInflater(activity).inflate(R.layout.layout_setting_lockpic_item, parent, false);
            holder = new PictureViewHolder(this);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_item);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.image_select);
            convertView.setTag(holder);
        }
        // ViewHolder finished

        convertView.setLayoutParams(new AbsListView.LayoutParams(ShowPicturesActivity.getItemHeight(activity), ShowPicturesActivity.getItemWidth(activity)));
        convertView.setPadding(ShowPicturesActivity.getThumbSize(), ShowPicturesActivity.getThumbSize(), ShowPicturesActivity.getThumbSize(), ShowPicturesActivity.getThumbSize());
        ShowPicturesActivity.log("dataIndex " + position);
        ShowPicturesActivity.log("path:" + ((SelectableFile) ShowPicturesActivity.getPicFiles(activity).get(position)).file.getAbsolutePath());
        ShowPicturesActivity.getImageLoader(activity).displayImage("file://" + ((SelectableFile) ShowPicturesActivity.getPicFiles(activity).get(position)).file.getAbsolutePath(), holder.thumbnail, ShowPicturesActivity.getDisplayOptions(activity));
        // Both visibility and selected state are set in each branch, so a recycled cell never
        // shows the mark of the item it held before.
        if (((SelectableFile) ShowPicturesActivity.getPicFiles(activity).get(position)).selected) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setSelected(false);
        }
        return convertView;
    }

}
