// Part of the AMap stand-in (the AMap map SDK is not used here): which image a marker would show (a drawable or a default pin colour).
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {

    final int resourceId;
    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
