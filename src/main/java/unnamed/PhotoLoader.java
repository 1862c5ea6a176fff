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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotoLoader extends AsyncTask<Object, Object, Object> {

    final String TAG;
    Context context;
    ContentResolver resolver;
    HashMap<String, String> thumbnailPaths;
    List<HashMap<String, String>> dataList;
    HashMap<String, PhotoUpImageBucket> bucketMap;
    boolean loaded;
    private PhotoLoadCallback callback;


    private PhotoLoader() {
        super();
        TAG = getClass().getSimpleName();
        thumbnailPaths = new HashMap<String, String>();
        dataList = (new ArrayList<HashMap<String, String>>());
        bucketMap = new HashMap<String, PhotoUpImageBucket>();
        loaded = false;
    }

    public static PhotoLoader newInstance() {
        return new PhotoLoader();
    }

    public void attachContext(Context context1) {
        if (context == null) {
            context = context1;
            resolver = context1.getContentResolver();
        }
    }


    private void loadThumbnails()
    {
        String as[] = {
                "_id", "image_id", "_data"
        };
        Cursor cursor = MediaStore.Images.Thumbnails.queryMiniThumbnails(resolver, MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, 1, as);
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
            int i = cursor.getColumnIndex("image_id");
            int j = cursor.getColumnIndex("_data");
            int k;
            String s;
            do
            {
                k = cursor.getInt(i);
                s = cursor.getString(j);
                thumbnailPaths.put((new StringBuilder()).append("").append(k).toString(), s);
            } while (cursor.moveToNext());
        }
    }


    void loadBuckets()
    {
        bucketMap.clear();
        loadThumbnails();
        String as[] = {
                "_id", "bucket_id", "picasa_id", "_data", "_display_name",
                "title", "_size", "bucket_display_name"
        };
        String s = "date_modified desc";
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, as, null, null, s);
        if(cursor == null)
            return;
        if (cursor.moveToFirst())
        {
            int i = cursor.getColumnIndexOrThrow("_id");
            int j = cursor.getColumnIndexOrThrow("_data");
            int k = cursor.getColumnIndexOrThrow("bucket_display_name");
            int l = cursor.getColumnIndexOrThrow("bucket_id");
            do
            {
                try {
                    // skip images whose file name is blank
                    String fileName = cursor.getString(j).substring(cursor.getString(j).lastIndexOf("/") + 1);
                    String imgName = (fileName.lastIndexOf(".") >= 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName).replaceAll(
                            " ", "");
                    if (imgName.length() > 0) {
                        String s1 = cursor.getString(i);
                        String s2 = cursor.getString(j);
                        String s3 = cursor.getString(k);
                        String s4 = cursor.getString(l);
                        PhotoUpImageBucket photouploadimagebucket = (PhotoUpImageBucket) bucketMap
                                .get(s4);
                        if (photouploadimagebucket == null) {
                            photouploadimagebucket = new PhotoUpImageBucket();
                            bucketMap.put(s4, photouploadimagebucket);
                            photouploadimagebucket.imageList = new ArrayList();
                            photouploadimagebucket.bucketName = s3;
                        }
                        photouploadimagebucket.count++;
                        PhotoUpImageItem photouploadimageitem = new PhotoUpImageItem();
                        photouploadimageitem.setImageId(s1);
                        photouploadimageitem.setImagePath(s2);
                        photouploadimagebucket.imageList.add(photouploadimageitem);
                    }
                } catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        loaded = true;
    }


    public List<PhotoUpImageBucket> getBuckets(boolean flag) {
        if (flag || !flag && !loaded)
            loadBuckets();
        ArrayList arraylist = new ArrayList();
        Map.Entry entry;
        for (Iterator iterator = bucketMap.entrySet().iterator(); iterator
                .hasNext(); arraylist.add(entry.getValue()))
            entry = (Map.Entry) iterator.next();

        return arraylist;
    }


    public void setCallback(PhotoLoadCallback photoloadcallback) {
        callback = photoloadcallback;
    }


    protected Object doInBackground(Object aobj[]) {
        return getBuckets(((Boolean) aobj[0]).booleanValue());
    }


    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        callback.onBucketsLoaded((List<PhotoUpImageBucket>) obj);
    }

}
