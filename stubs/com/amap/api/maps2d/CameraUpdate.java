// Part of the AMap stand-in (the AMap map SDK is not used here): a camera move, to a position and zoom or to fit a box.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdate {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    CameraPosition getPosition() {
        return position;
    }

    /** Centres the box; the zoom is the largest at which the wider side of the box still fits. */
    static CameraUpdate fitting(LatLngBounds bounds) {
        double centerLatitude = (bounds.southwest.latitude + bounds.northeast.latitude) / 2;
        double centerLongitude = (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        float zoom = MAX_ZOOM;
        if (span > 0) {
            zoom = (float) Math.floor(Math.log(360.0 / span) / Math.log(2));
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        }
        return new CameraUpdate(new CameraPosition(new LatLng(centerLatitude, centerLongitude), zoom));
    }
}
