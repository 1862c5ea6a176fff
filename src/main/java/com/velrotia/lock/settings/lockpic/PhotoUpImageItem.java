package com.velrotia.lock.settings.lockpic;

import java.io.Serializable;

/**
 * One image of an album, or one lock picture in LockPicEditActivity, with its selection mark.
 */
public class PhotoUpImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imageId;
    private String imagePath;
    private boolean selected = false;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
