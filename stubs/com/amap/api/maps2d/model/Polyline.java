// Part of the AMap stand-in (the AMap map SDK is not used here): a line the map keeps (drawn by the route overlays).
package com.amap.api.maps2d.model;

import java.util.Collections;
import java.util.List;

public final class Polyline {

    private final MapObjectOwner owner;
    private final List<LatLng> points;

    public Polyline(MapObjectOwner owner, List<LatLng> points) {
        this.owner = owner;
        this.points = Collections.unmodifiableList(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        owner.onMapObjectRemoved(this);
    }
}
