/*
 * Row click handler made by the sound list adapter: it saves the row position as the red packet
 * sound, reloads the sound player, and redraws the list.
 */
package unnamed;

import android.view.View;

class SoundItemClickListener implements View.OnClickListener{
    final SoundListAdapter adapter;
    final int position;
    final SoundItemViewHolder holder;
    
    SoundItemClickListener(SoundListAdapter adapter, int position, SoundItemViewHolder holder){
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        LockPreferences.getInstance(adapter.activity.getApplicationContext()).setRedPacketSound(position);
        SoundPlayer.getInstance(adapter.activity.getApplicationContext()).reloadSound();
        // The tapped row's selector is enabled at once; notifyDataSetChanged then rebinds every
        // row from the stored preference.
        holder.selector.setEnabled(true);
        adapter.notifyDataSetChanged();
    }
}
