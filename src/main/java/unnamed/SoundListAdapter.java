/*
 * List adapter for the red packet sound picker, with one row per entry of SoundOptions.soundNames.
 * Each row shows its name and a selector image that is enabled only when that row's sound id
 * equals the stored sound preference. Rows are recycled through a view holder kept in the view
 * tag, and every bind attaches a new click listener carrying the row position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.RedPacketSoundSettingsActivity;

public class  SoundListAdapter extends BaseAdapter {
    final RedPacketSoundSettingsActivity activity;
	private LayoutInflater inflater;
	
	
	public SoundListAdapter(RedPacketSoundSettingsActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Count and items come from soundNames, and getView also indexes soundResIds by position,
		// so both tables must have at least this many entries.
		return SoundOptions.soundNames.length;
	}

	@Override
	public Object getItem(int position) {
		return SoundOptions.soundNames[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id; both tables are fixed, so ids stay stable.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SoundItemViewHolder viewHolder;
		// A null convertView means no recycled row is available, so one is inflated and its three
		// views are looked up once and cached in the tag.
		if (convertView == null) {
			viewHolder = new SoundItemViewHolder(activity);
			convertView = inflater.inflate(R.layout.sound_item_layout, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.sound_name);
			viewHolder.selector = (ImageView) convertView.findViewById(R.id.selector);
			viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (SoundItemViewHolder) convertView.getTag();
		}
		
		viewHolder.nameView.setText(SoundOptions.soundNames[position]);
		viewHolder.selector.setBackgroundResource(R.drawable.sound_selector_image);
		// For example, row 2 is enabled only when the stored sound equals soundResIds[2]; every
		// other row is disabled.
		viewHolder.selector.setEnabled(SoundOptions.soundResIds[position] == LockPreferences.getInstance(activity.getApplicationContext()).getRedPacketSound());
		// A new listener is attached on each bind because a recycled row may now stand for a
		// different position.
		viewHolder.itemLayout.setOnClickListener(new SoundItemClickListener(this, position, viewHolder));
		return convertView;
	}

}
