/*
 * Caches a cell's thumbnail and mark views, so getView looks them up only when it inflates a cell.
 */
package unnamed;

import android.widget.ImageView;

class LockPicEditViewHolder
{
	final LockPicEditAdapter owner;

    LockPicEditViewHolder(LockPicEditAdapter adapter)
    {
        owner=adapter;
    }

			ImageView thumbnail;
			ImageView selectIcon;
}
