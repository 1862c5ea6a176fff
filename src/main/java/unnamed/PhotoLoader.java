/*
 * Background task that reads the device image store and groups every picture into buckets keyed by
 * bucket id. Each bucket holds a name, a count and a list of image items with id and path. A
 * caller creates the task with newInstance, attaches a context, sets a callback, then executes it
 * with one Boolean that forces a reload. The bucket list is built off the main thread and handed
 * to the callback afterwards. Results stay in bucketMap between calls, and the loaded flag lets
 * getBuckets skip the query when data is already present.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.velrotia.lock.settings.lockpic.PhotoUpImageBucket;
import com.velrotia.lock.settings.lockpic.PhotoUpImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoLoader extends AsyncTask<Object, Object, Object> {

    final String TAG;
    Context context;
    ContentResolver resolver;
    /**
     * Maps an image id, as a string, to the path of its mini thumbnail.
     */
    HashMap<String, String> thumbnailPaths;
    List<HashMap<String, String>> dataList;
    HashMap<String, PhotoUpImageBucket> bucketMap;
    boolean loaded;
    private PhotoLoadCallback callback;


    private PhotoLoader() {
        TAG = getClass().getSimpleName();
        thumbnailPaths = new HashMap<String, String>();
        dataList = new ArrayList<HashMap<String, String>>();
        bucketMap = new HashMap<String, PhotoUpImageBucket>();
        loaded = false;
    }

    public static PhotoLoader newInstance() {
        return new PhotoLoader();
    }

    public void attachContext(Context context) {
        // Only the first context is kept; later calls leave context and resolver unchanged, and
        // the resolver stays null until this runs.
        if (this.context == null) {
            this.context = context;
            resolver = context.getContentResolver();
        }
    }


    private void loadThumbnails()
    {
        String[] columns = {
                "_id", "image_id", "_data"
        };
        // Kind 1 asks for mini thumbnails; the cursor is closed after reading whenever the query
        // returns one.
        Cursor cursor = MediaStore.Images.Thumbnails.queryMiniThumbnails(resolver, MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, 1, columns);
        if (cursor != null)
        {
            readThumbnails(cursor);
            cursor.close();
        }
    }


    private void readThumbnails(Cursor cursor)
    {
        if (cursor.moveToFirst())
        {
            int imageIdIndex = cursor.getColumnIndex("image_id");
            int dataIndex = cursor.getColumnIndex("_data");
            do
            {
                int imageId = cursor.getInt(imageIdIndex);
                String path = cursor.getString(dataIndex);
                // A repeated image id keeps the last path read.
                thumbnailPaths.put("" + imageId, path);
            } while (cursor.moveToNext());
        }
    }


    void loadBuckets()
    {
        // Clearing first means a reload rebuilds the buckets from scratch instead of adding to the
        // old ones.
        bucketMap.clear();
        loadThumbnails();
        String[] columns = {
                "_id", "bucket_id", "picasa_id", "_data", "_display_name",
                "title", "_size", "bucket_display_name"
        };
        // Most recently modified pictures come first, so each bucket's list keeps that order.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, "date_modified desc");
        // A null cursor returns early and leaves loaded unchanged.
        if(cursor == null)
            return;
        if (cursor.moveToFirst())
        {
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int dataIndex = cursor.getColumnIndexOrThrow("_data");
            int bucketNameIndex = cursor.getColumnIndexOrThrow("bucket_display_name");
            int bucketIdIndex = cursor.getColumnIndexOrThrow("bucket_id");
            do
            {
                // A failing row, such as one with a null path, is skipped so the rest of the
                // cursor is still read.
                try {
                    // skip images whose file name is blank
                    String fileName = cursor.getString(dataIndex).substring(cursor.getString(dataIndex).lastIndexOf("/") + 1);
                    // The extension after the last dot and all spaces are removed before the
                    // length check; for /sd/a b.jpg the name tested is ab, while /sd/ .png gives
                    // an empty name.
                    String imgName = (fileName.lastIndexOf(".") >= 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName).replaceAll(
                            " ", "");
                    if (imgName.length() > 0) {
                        String imageId = cursor.getString(idIndex);
                        String imagePath = cursor.getString(dataIndex);
                        String bucketName = cursor.getString(bucketNameIndex);
                        String bucketId = cursor.getString(bucketIdIndex);
                        PhotoUpImageBucket bucket = bucketMap.get(bucketId);
                        // The first image seen for a bucket id creates the bucket, so the bucket's
                        // name comes from that row.
                        if (bucket == null) {
                            bucket = new PhotoUpImageBucket();
                            bucketMap.put(bucketId, bucket);
                            bucket.imageList = new ArrayList();
                            bucket.bucketName = bucketName;
                        }
                        bucket.count++;
                        PhotoUpImageItem item = new PhotoUpImageItem();
                        item.setImageId(imageId);
                        item.setImagePath(imagePath);
                        bucket.imageList.add(item);
                    }
                } catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        loaded = true;
    }


    public List<PhotoUpImageBucket> getBuckets(boolean reload) {
        if (reload || !loaded)
            loadBuckets();
        ArrayList<PhotoUpImageBucket> buckets = new ArrayList<PhotoUpImageBucket>();
        // Buckets come out in HashMap order, not in any set order, and a new list is built on
        // every call.
        for (Map.Entry<String, PhotoUpImageBucket> entry : bucketMap.entrySet())
            buckets.add(entry.getValue());

        return buckets;
    }


    public void setCallback(PhotoLoadCallback callback) {
        this.callback = callback;
    }


    protected Object doInBackground(Object[] params) {
        // params[0] must be a Boolean; it is used as the reload flag.
        return getBuckets(((Boolean) params[0]).booleanValue());
    }


    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Runs on the main thread and needs setCallback to have been called before execute.
        callback.onBucketsLoaded((List<PhotoUpImageBucket>) result);
    }

}
