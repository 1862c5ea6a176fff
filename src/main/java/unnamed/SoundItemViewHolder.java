/*
 * Caches one sound row's name text, selector image and clickable layout; the sound list adapter
 * stores it as the row view's tag so recycled rows skip repeated view lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotia.lock.settings.RedPacketSoundSettingsActivity;

public final class SoundItemViewHolder {
    final RedPacketSoundSettingsActivity activity;
    public SoundItemViewHolder(RedPacketSoundSettingsActivity activity){
        this.activity = activity;
    }
	public TextView nameView;
	public ImageView selector;
	public RelativeLayout itemLayout;
}
