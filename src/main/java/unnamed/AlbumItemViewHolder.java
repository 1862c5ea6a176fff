/*
 * Caches the thumbnail and mark views of one grid cell, so findViewById runs only once per
 * inflated cell.
 */
package unnamed;

import android.widget.ImageView;

class AlbumItemViewHolder
{
	final AlbumItemAdapter owner;

    AlbumItemViewHolder(AlbumItemAdapter adapter)
    {
        owner=adapter;
    }

			ImageView thumbnail;
			ImageView selectIcon;
}
