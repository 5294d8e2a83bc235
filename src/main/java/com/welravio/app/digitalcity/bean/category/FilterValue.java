/*
 * Holds one selectable value of a filter, and values can nest: subValues is an array of the same
 * type, so a value may carry a whole second level of values under subKey.
 */
package com.welravio.app.digitalcity.bean.category;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One value of a filter, with the values of its sub filter.
 */
public class FilterValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String icon;
    private String subKey;
    private FilterValue[] subValues;
    /**
     * The JSON key "default" is a Java keyword and can't be a field name, so this Gson annotation
     * maps it onto isDefault.
     */
    @SerializedName("default")
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubKey() {
        return subKey;
    }

    public FilterValue[] getSubValues() {
        return subValues;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
