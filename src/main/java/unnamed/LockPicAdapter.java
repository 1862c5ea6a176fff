/*
 * Grid adapter for the lock picture settings screen. Position 0 is always an add-item header view
 * supplied by the activity. Positions from 1 map to the activity's list of selectable files at
 * index position minus one. Each picture cell is sized and padded from activity values, loads its
 * image by file URI through the activity's image loader, and shows a select mark when its file is
 * flagged selected. The click listener changes selection; the adapter only reflects the flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

public class LockPicAdapter extends BaseAdapter {
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }


    final LockPicSettingActivity activity;
    private final int viewTypeCount;

    private final int itemViewType;
    private final int headerViewType;


    public LockPicAdapter(LockPicSettingActivity activity,
                          Context context) {
        this.activity = activity;
        // The type count has to stay above the largest type value, 1 here, or the list cannot
        // recycle the header type.
        viewTypeCount = 2;
        itemViewType = 0;
        headerViewType = 1;
    }


    /**
     * The count is one more than the item list size, so 3 pictures give 4 positions; with no list
     * only the header shows.
     */
    public int getCount() {
        LockPicSettingActivity.logMessage("+++++++++++++++list size :"
                + (LockPicSettingActivity.getLockPicItems(activity) != null ? LockPicSettingActivity.getLockPicItems(activity).size() : 0));
        if (LockPicSettingActivity.getLockPicItems(activity) != null)
            return 1 + LockPicSettingActivity.getLockPicItems(activity).size();
        else
            return 1;
    }


    public Object getItem(int position) {
        // Position 0 returns null because the header has no data item behind it.
        if (position > 0)
            return LockPicSettingActivity.getLockPicItems(activity).get(position - 1);
        else
            return null;
    }


    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View view, ViewGroup parent) {
        LockPicSettingActivity.logMessage("draw position " + position);
        int viewType = getItemViewType(position);
        LockPicSettingActivity.logMessage("view type :" + viewType);
        switch (viewType) {
            default:
                break;

            case 0:
                LockPicViewHolder holder;
                // A view without a tag is not a recycled picture cell, so a new one is inflated
                // and its holder attached as the tag.
                if (view == null || view.getTag() == null)
                {
                    view = LockPicSettingActivity.getInflater(activity).inflate(
                            R.layout.layout_setting_lockpic_item, parent, false);
                    holder = new LockPicViewHolder(this);
                    holder.imageView = (ImageView) view
                            .findViewById(R.id.image_item);
                    holder.selectMark = (ImageView) view
                            .findViewById(R.id.image_select);
                    view.setTag(holder);
                } else {
                    holder = (LockPicViewHolder) view.getTag();
                }
                AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(
                        LockPicSettingActivity.getItemHeight(activity), LockPicSettingActivity.getItemWidth(activity));
                view.setLayoutParams(layoutparams);
                view.setPadding(LockPicSettingActivity.getPadding(), LockPicSettingActivity.getPadding(),
                        LockPicSettingActivity.getPadding(), LockPicSettingActivity.getPadding());
                // the header occupies position 0
                int dataIndex = position - 1;
                LockPicSettingActivity.logMessage("dataIndex " + dataIndex);
                LockPicSettingActivity.logMessage("path:" + ((SelectableFile) LockPicSettingActivity.getLockPicItems(activity).get(dataIndex)).file.getAbsolutePath());
                // The file URI scheme lets the image loader read the picture straight from local
                // storage.
                LockPicSettingActivity.getImageLoader(activity).displayImage("file://" + ((SelectableFile) LockPicSettingActivity.getLockPicItems(activity).get(dataIndex)).file.getAbsolutePath(), holder.imageView, LockPicSettingActivity.getDisplayOptions(activity));
                // Visibility and selected state are both set on every bind, since a recycled cell
                // may still show the previous item's mark.
                if (((SelectableFile) LockPicSettingActivity.getLockPicItems(activity).get(dataIndex)).selected)
                {
                    holder.selectMark.setVisibility(View.VISIBLE);
                    holder.selectMark.setSelected(true);
                } else
                {
                    holder.selectMark.setVisibility(View.GONE);
                    holder.selectMark.setSelected(false);
                }
                break;

            case 1:
                // When the activity has no header view yet it is created through the activity;
                // otherwise the existing view is returned.
                if (LockPicSettingActivity.getAddItemView(activity) == null) {
                    view = LockPicSettingActivity.callCreateAddItemView(activity);
                    break;
                } else {
                    view = LockPicSettingActivity.getAddItemView(activity);
                    break;
                }
        }
        return view;
    }

}
