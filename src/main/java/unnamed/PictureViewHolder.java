/*
 * Caches a grid cell's thumbnail and check mark views so recycled cells skip findViewById.
 */
package unnamed;

import android.widget.ImageView;

class PictureViewHolder {

    final PictureGridAdapter adapter;

    PictureViewHolder(final PictureGridAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView thumbnail;

    ImageView checkBox;
}
