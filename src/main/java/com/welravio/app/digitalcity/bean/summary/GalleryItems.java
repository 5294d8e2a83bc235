package com.welravio.app.digitalcity.bean.summary;

/**
 * One picture of a gallery, with its text.
 */
public class GalleryItems {
    private String imageUrl;
    private String description;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
