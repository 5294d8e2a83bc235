package com.welravio.app.digitalcity.bean.category;

import com.google.gson.annotations.SerializedName;

/**
 * One tab of a category; its params are sent back as the target of the content request.
 */
public class CategoryItem {
    private String title;
    @SerializedName("default")
    private boolean isDefault;
    private CategoryTargetView params;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public CategoryTargetView getParams() {
        return params;
    }

    public void setParams(CategoryTargetView params) {
        this.params = params;
    }
}
