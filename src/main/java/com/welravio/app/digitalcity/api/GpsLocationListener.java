/*
 * Receives each location callback for LocationHelper. It always clears locating, copies the
 * coordinates, city, address and district into the helper only when the error code is 0, and then
 * tells every registered listener.
 */
package com.welravio.app.digitalcity.api;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Iterator;

class GpsLocationListener implements AMapLocationListener {

    final LocationHelper owner;

    GpsLocationListener(LocationHelper helper) {
        owner = helper;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Cleared before any check, so isLocating also turns false after a failed or null
        // callback.
        owner.locating = false;
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                owner.longitude = aMapLocation.getLongitude();
                owner.latitude = aMapLocation.getLatitude();
                // LatLonPoint takes the latitude first.
                owner.lastLatLon = new LatLonPoint(owner.latitude, owner.longitude);
                owner.city = aMapLocation.getCity();
                owner.address = aMapLocation.getAddress();
                owner.district = aMapLocation.getDistrict();
                // Nothing here resets located, so after a later failure it stays true and the last
                // good fix remains.
                owner.located = true;
            } else {
                // On an error the helper's fields keep their previous values.
                com.b.a.e.a("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        } else {
            com.b.a.e.a((Object) "amapLocation == null");
        }

        // Listeners are told on every callback, including failures and null, with the raw
        // argument. onLocated must check for null and the error code itself. A copy is walked,
        // since a listener may remove itself when told.
        if (owner.listeners != null && owner.listeners.size() > 0) {
            Iterator<LocationHelper.LocationListener> iter = new ArrayList<LocationHelper.LocationListener>(
                    owner.listeners).iterator();
            while (iter.hasNext()) {
                LocationHelper.LocationListener listener = iter.next();
                listener.onLocated(aMapLocation);
            }
        }
    }

}
