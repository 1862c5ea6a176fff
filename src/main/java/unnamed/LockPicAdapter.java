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


    public LockPicAdapter(LockPicSettingActivity lockpicsettingactivity,
                          Context context) {
        super();
        activity = lockpicsettingactivity;
        viewTypeCount = 2;
        itemViewType = 0;
        headerViewType = 1;
    }


    public int getCount() {
        LockPicSettingActivity.logMessage((new StringBuilder()).append("+++++++++++++++list size :")
                .append(LockPicSettingActivity.getLockPicItems(activity) != null ? LockPicSettingActivity.getLockPicItems(activity).size() : 0).toString());
        int i;
        if (LockPicSettingActivity.getLockPicItems(activity) != null)
            i = 1 + LockPicSettingActivity.getLockPicItems(activity).size();
        else
            i = 1;
        return i;
    }


    public Object getItem(int i) {
        if (i > 0)
            return LockPicSettingActivity.getLockPicItems(activity).get(i - 1);
        else
            return null;
    }


    public long getItemId(int i) {
        return (long) i;
    }


    public View getView(int i, View view, ViewGroup viewgroup) {
        LockPicSettingActivity.logMessage((new StringBuilder()).append("draw position ").append(i).toString());
        int j = getItemViewType(i);
        LockPicSettingActivity.logMessage((new StringBuilder()).append("view type :").append(j).toString());
        switch (j) {
            default:
                break;

            case 0:
                LockPicViewHolder lockpicviewholder;
                if (view == null || view.getTag() == null)
                {
                    view = LockPicSettingActivity.getInflater(activity).inflate(
                            R.layout.layout_setting_lockpic_item, viewgroup, false);
                    lockpicviewholder = new LockPicViewHolder(this);
                    lockpicviewholder.imageView = (ImageView) view
                            .findViewById(R.id.image_item);
                    lockpicviewholder.selectMark = (ImageView) view
                            .findViewById(R.id.image_select);
                    view.setTag(lockpicviewholder);
                } else {
                    lockpicviewholder = (LockPicViewHolder) view.getTag();
                }
                AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(
                        LockPicSettingActivity.getItemHeight(activity), LockPicSettingActivity.getItemWidth(activity));
                int k;
                view.setLayoutParams(layoutparams);
                view.setPadding(LockPicSettingActivity.getPadding(), LockPicSettingActivity.getPadding(),
                        LockPicSettingActivity.getPadding(), LockPicSettingActivity.getPadding());
                // the header occupies position 0
                k = i - 1;
                LockPicSettingActivity.logMessage((new StringBuilder()).append("dataIndex ").append(k).toString());
                LockPicSettingActivity.logMessage((new StringBuilder()).append("path:").append(((SelectableFile) LockPicSettingActivity.getLockPicItems(activity).get(k)).file.getAbsolutePath()).toString());
                LockPicSettingActivity.getImageLoader(activity).displayImage((new StringBuilder()).append("file://").append(((SelectableFile) LockPicSettingActivity.getLockPicItems(activity).get(k)).file.getAbsolutePath()).toString(), lockpicviewholder.imageView, LockPicSettingActivity.getDisplayOptions(activity));
                if (((SelectableFile) LockPicSettingActivity.getLockPicItems(activity).get(k)).selected)
                {
                    lockpicviewholder.selectMark.setVisibility(View.VISIBLE);
                    lockpicviewholder.selectMark.setSelected(true);
                } else
                {
                    lockpicviewholder.selectMark.setVisibility(View.GONE);
                    lockpicviewholder.selectMark.setSelected(false);
                }
                break;

            case 1:
                if (LockPicSettingActivity.getAddItemView(activity) == null) {
                    view = LockPicSettingActivity.getOrCreateAddItemView(activity);
                    break;
                } else {
                    view = LockPicSettingActivity.getAddItemView(activity);
                    break;
                }
        }
        return view;
    }

}
