/*
 * Carries the shop details attached to an item as plain values with getters only, so nothing in
 * this class changes them once they are filled.
 */
package com.welravio.app.digitalcity.bean.content;

import java.io.Serializable;

/**
 * Shop details of an item: prices, address, telephone, place and rating.
 */
public class Commodity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * price is kept as text while normalPrice is a float, so the two can't be compared without
     * parsing price first.
     */
    private String price;
    private float normalPrice;
    private String info;
    private String addr;
    private String tel;
    /**
     * Coordinates are strings; parse them, for example "30.25" to 30.25, before any map or
     * distance math.
     */
    private String latitude;
    private String longitude;
    private float star;
    private String deadline;

    public String getPrice() {
        return price;
    }

    public float getNormalPrice() {
        return normalPrice;
    }

    public String getInfo() {
        return info;
    }

    public String getAddr() {
        return addr;
    }

    public String getTel() {
        return tel;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public float getStar() {
        return star;
    }

    public String getDeadline() {
        return deadline;
    }
}
