// Part of the AMap stand-in (the AMap services can't be reached here): one place found by a POI search.
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final String cityName;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, String cityName, LatLonPoint latLonPoint) {
        this.title = title;
        this.cityName = cityName;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public String toString() {
        return title;
    }
}
