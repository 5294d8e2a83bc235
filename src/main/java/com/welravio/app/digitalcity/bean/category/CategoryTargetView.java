/*
 * Describes a content list target that Gson fills from a category tab's params and that moves
 * between Android components as a Parcelable. The private Parcel constructor reads the fields back
 * in the same order writeToParcel writes them. CREATOR is the hook Android uses to rebuild the
 * object.
 */
package com.welravio.app.digitalcity.bean.category;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a content list shows: the category id, its menu id and how it is shown.
 */
public class CategoryTargetView implements Parcelable {
    private String id;
    private String menuId;
    private String flavor;
    private String type;
    private String fromFlag;
    private FilterItem[] filters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getType() {
        return type;
    }

    public String getFromFlag() {
        return fromFlag;
    }

    public void setFromFlag(String fromFlag) {
        this.fromFlag = fromFlag;
    }

    public FilterItem[] getFilters() {
        return filters;
    }

    /**
     * Gson uses this no-argument constructor. The type and filters fields have no setters, so only
     * Gson or a parcel ever fills them.
     */
    public CategoryTargetView() {
    }

    /** A tab made in code: its only caller (the downloads screen) reads the flavor back. */
    public CategoryTargetView(String flavor) {
        this.flavor = flavor;
    }

    /**
     * The read order (id, menuId, flavor, type, fromFlag, filters) must match writeToParcel
     * exactly. A swap would put values in the wrong fields without any error.
     */
    private CategoryTargetView(Parcel source) {
        id = source.readString();
        menuId = source.readString();
        flavor = source.readString();
        type = source.readString();
        fromFlag = source.readString();
        // The filters array goes through Java serialization, so FilterItem has to be Serializable.
        // The cast trusts that the matching slot in the parcel holds a FilterItem array.
        filters = (FilterItem[]) source.readSerializable();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(menuId);
        dest.writeString(flavor);
        dest.writeString(type);
        dest.writeString(fromFlag);
        dest.writeSerializable(filters);
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling, so it has to stay
     * public, static and named this way.
     */
    public static final Creator<CategoryTargetView> CREATOR = new Creator<CategoryTargetView>() {
        @Override
        public CategoryTargetView createFromParcel(Parcel source) {
            return new CategoryTargetView(source);
        }

        @Override
        public CategoryTargetView[] newArray(int size) {
            return new CategoryTargetView[size];
        }
    };
}
