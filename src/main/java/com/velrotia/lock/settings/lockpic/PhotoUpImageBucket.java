package com.velrotia.lock.settings.lockpic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One album (MediaStore bucket) with its images. Serializable because the whole bucket travels to
 * AlbumItemActivity as the "imagelist" extra.
 */
public class PhotoUpImageBucket implements Serializable {

    private static final long serialVersionUID = 1L;

    public int count = 0;
    public String bucketName;
    public ArrayList<PhotoUpImageItem> imageList;

    public int getCount() {
        return count;
    }

    public String getBucketName() {
        return bucketName;
    }

    public ArrayList<PhotoUpImageItem> getImageList() {
        return imageList;
    }
}
