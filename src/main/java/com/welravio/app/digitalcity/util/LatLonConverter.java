package com.welravio.app.digitalcity.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Converts between the points of the search service and the points of the map.
 */
public class LatLonConverter {

    private LatLonConverter() {
    }

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static LatLng convert(LatLonPoint point) {
        return toLatLng(point);
    }

    public static LatLonPoint convert(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }
}
