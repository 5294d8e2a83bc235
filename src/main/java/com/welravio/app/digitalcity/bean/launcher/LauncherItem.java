package com.welravio.app.digitalcity.bean.launcher;

import android.graphics.Bitmap;

/**
 * One start screen picture and the page it links to; the bitmap is kept once loaded.
 */
public class LauncherItem {
    private String imageUrl;
    private String linkUrl;
    private transient Bitmap bitmap;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
