/*
 * Caches the thumbnail and name views of one album row; they are found once, when the row is
 * inflated.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumListViewHolder
{
	final AlbumListAdapter owner;

    AlbumListViewHolder(AlbumListAdapter adapter)
    {
        owner=adapter;
    }

			ImageView thumbnail;
			TextView nameText;
}
