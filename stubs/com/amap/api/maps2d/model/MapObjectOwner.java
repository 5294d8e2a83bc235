// Part of the AMap stand-in (the AMap map SDK is not used here): the map that keeps markers and lines, told when one is removed.
package com.amap.api.maps2d.model;

public interface MapObjectOwner {

    void onMapObjectRemoved(Object mapObject);
}
