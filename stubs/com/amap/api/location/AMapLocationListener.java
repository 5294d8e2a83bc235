// Part of the AMap stand-in (the AMap location service can't be had here): receives the positions the location client reports.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
