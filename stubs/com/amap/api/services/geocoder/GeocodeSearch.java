// Part of the AMap stand-in (the AMap services can't be reached here): looks addresses and points up in the local place table and answers on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaceData;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    static final int CODE_SUCCESS = 1000;
    static final int CODE_INVALID_PARAMETER = 1901;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Names the point after the nearest known place; one farther than the radius is "附近" (near) it. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        final RegeocodeResult result;
        final int code;
        LatLonPoint point = query == null ? null : query.point;
        if (point == null) {
            result = null;
            code = CODE_INVALID_PARAMETER;
        } else {
            LocalPlaceData.Place nearest = LocalPlaceData.get().nearest(point.getLatitude(), point.getLongitude());
            String address = null;
            if (nearest != null) {
                double distance = LocalPlaceData.distanceMetres(point.getLatitude(), point.getLongitude(),
                        nearest.latitude, nearest.longitude);
                address = nearest.formatAddress() + (distance > query.radius ? "附近" : "");
            }
            result = new RegeocodeResult(query, new RegeocodeAddress(address));
            code = CODE_SUCCESS;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRegeocodeSearched(result, code);
                }
            }
        });
    }

    /**
     * Finds the places whose name or full address holds the text (or is held in it), in the
     * query's city; an exact name comes first.
     */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        final GeocodeResult result;
        final int code;
        if (query == null || query.locationName.length() == 0) {
            result = null;
            code = CODE_INVALID_PARAMETER;
        } else {
            LocalPlaceData data = LocalPlaceData.get();
            List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
            if (data.inCity(query.city)) {
                String text = query.locationName;
                for (LocalPlaceData.Place place : data.places) {
                    String full = place.formatAddress();
                    if (place.name.equals(text) || full.equals(text)) {
                        addresses.add(0, new GeocodeAddress(place.toPoint(), full));
                    } else if (place.name.contains(text) || full.contains(text) || text.contains(place.name)) {
                        addresses.add(new GeocodeAddress(place.toPoint(), full));
                    }
                }
            }
            result = new GeocodeResult(query, addresses);
            code = CODE_SUCCESS;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGeocodeSearched(result, code);
                }
            }
        });
    }
}
