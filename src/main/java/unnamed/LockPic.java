/*
 * Mutable data record whose two bitmaps hold memory that only recycle releases.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * One lock-screen picture: the server entry it came from (daily, new-user or ad list), the file it
 * was saved to and the decoded bitmaps. type is 0 daily, 1 lock, 2 user, 3 favourite, 4 ad.
 */
public class LockPic
{
	public String id;

	public String picUrl;

	public String downloadUrl;

	public String iconUrl;

	public String title;

	public String summary;

	public String desc;

	public String buttonText;

	/** md5 of the URL for downloaded pictures. */
	public String fileName;

	public String filePath;

	public String iconPath;

	public int type;

	public Bitmap bitmap;

	public Bitmap iconBitmap;

	/**
	 * Recycles each bitmap only if it is present and not yet recycled, so a second call is
	 * harmless. The fields still point at the recycled bitmaps afterwards, and drawing them then
	 * throws.
	 */
	public void recycle()
	{
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		if (iconBitmap != null && !iconBitmap.isRecycled())
			iconBitmap.recycle();
	}
}
