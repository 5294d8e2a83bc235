package com.welravio.app.digitalcity.bean.hangfeng;

/**
 * A question of the hotline: its kind ("text", "image" or "video") and its pictures.
 */
public class Question {

    private String type;
    private String[] imageUrls;

    public String getType() {
        return type;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }
}
