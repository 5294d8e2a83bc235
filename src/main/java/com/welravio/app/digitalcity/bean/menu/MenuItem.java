/*
 * Holds one menu entry and can be passed between Android components as a Parcelable. writeToParcel
 * writes the six strings, then the default flag as a byte, then the target view, and the private
 * Parcel constructor reads them back in exactly that order, so a new field must be added at the
 * same position in both. CREATOR is what Android uses to rebuild entries and arrays of them from a
 * parcel.
 */
package com.welravio.app.digitalcity.bean.menu;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * One menu entry: its texts, icon, badge code and what it opens.
 */
public class MenuItem implements Parcelable {
    private String title;
    private String subTitle;
    private String description;
    private String leftIcon;
    private String rightIcon;
    private String code;
    /**
     * "default" is a Java keyword, so this Gson annotation maps the JSON key onto isDefault.
     */
    @SerializedName("default")
    private boolean isDefault;
    private MenuTargetView targetView;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(String leftIcon) {
        this.leftIcon = leftIcon;
    }

    public String getRightIcon() {
        return rightIcon;
    }

    public String getCode() {
        return code;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public MenuTargetView getTargetView() {
        return targetView;
    }

    /**
     * Kept public for code that builds entries directly; declaring the Parcel constructor removes
     * the implicit no-argument one.
     */
    public MenuItem() {
    }

    private MenuItem(Parcel source) {
        title = source.readString();
        subTitle = source.readString();
        description = source.readString();
        leftIcon = source.readString();
        rightIcon = source.readString();
        code = source.readString();
        // The flag travels as a byte: true is written as 1, and any non-zero byte reads back as
        // true.
        isDefault = source.readByte() != 0;
        // Passes MenuTargetView's class loader so the nested parcelable can be found; a null
        // target written by writeParcelable reads back as null.
        targetView = source.readParcelable(MenuTargetView.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero, since an entry holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(description);
        dest.writeString(leftIcon);
        dest.writeString(rightIcon);
        dest.writeString(code);
        dest.writeByte(isDefault ? (byte) 1 : (byte) 0);
        dest.writeParcelable(targetView, flags);
    }

    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel source) {
            return new MenuItem(source);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };
}
