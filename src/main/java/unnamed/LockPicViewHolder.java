/*
 * Holds the image and select-mark views of one picture cell, stored as that cell's tag.
 */
package unnamed;

import android.widget.ImageView;

class LockPicViewHolder {

	
	final LockPicAdapter adapter;
	ImageView imageView;
	ImageView selectMark;

	
	LockPicViewHolder(LockPicAdapter adapter) {
		this.adapter = adapter;
	}
}
