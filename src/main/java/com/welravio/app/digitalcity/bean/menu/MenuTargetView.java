/*
 * Describes what a menu entry opens and can travel in a Parcel, as it does when MenuItem writes
 * its targetView. The three strings go first and params last as a Serializable, and the Parcel
 * constructor must read them in that same order.
 */
package com.welravio.app.digitalcity.bean.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a menu entry opens: its type, flavor, title and parameters.
 */
public class MenuTargetView implements Parcelable {
    private String type;
    private String flavor;
    private String title;
    private Params params;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Kept public because declaring the private Parcel constructor removes the implicit
     * no-argument one.
     */
    public MenuTargetView() {
    }

    private MenuTargetView(Parcel source) {
        type = source.readString();
        flavor = source.readString();
        title = source.readString();
        // readSerializable returns what writeSerializable stored, so this cast holds as long as
        // writeToParcel keeps writing a Params at this position; a null params reads back as null.
        params = (Params) source.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(flavor);
        dest.writeString(title);
        dest.writeSerializable(params);
    }

    public static final Creator<MenuTargetView> CREATOR = new Creator<MenuTargetView>() {
        @Override
        public MenuTargetView createFromParcel(Parcel source) {
            return new MenuTargetView(source);
        }

        @Override
        public MenuTargetView[] newArray(int size) {
            return new MenuTargetView[size];
        }
    };
}
