// Part of the AMap stand-in (the AMap location service and a GPS can't be had here): reports the position set in the system property "amap.location" ("latitude,longitude"; default the city centre) on the main looper, with the address of the nearest known place.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaceData;

public class AMapLocationClient {

    public static final String LOCATION_PROPERTY = "amap.location";
    static final String DEFAULT_LOCATION = "39.9087,116.3975";
    static final int ERROR_BAD_SETTING = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    /**
     * The context is ignored in this stub; the real client uses it to reach the device's location
     * sources.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        mainHandler.removeCallbacks(reportTask);
        mainHandler.post(reportTask);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(reportTask);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!started) {
            return;
        }
        if (option.onceLocation) {
            started = false;
        } else {
            mainHandler.postDelayed(reportTask, Math.max(option.interval, 1000));
        }
        AMapLocationListener target = listener;
        if (target != null) {
            target.onLocationChanged(currentLocation());
        }
    }

    static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        // The position comes from this property, not from a real fix, and the accuracy is always
        // 30 metres; a setting such as "39.9,abc" or "39.9" gives a location with error code 1 and
        // no coordinates.
        String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = setting.split(",");
        double latitude;
        double longitude;
        try {
            if (parts.length != 2) {
                throw new NumberFormatException(setting);
            }
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            location.setError(ERROR_BAD_SETTING, "no position: " + LOCATION_PROPERTY + "=" + setting);
            return location;
        }
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(30f);
        LocalPlaceData data = LocalPlaceData.get();
        LocalPlaceData.Place nearest = data.nearest(latitude, longitude);
        if (nearest != null) {
            location.setPlace(data.city, nearest.district, nearest.formatAddress());
            Bundle extras = new Bundle();
            extras.putString("desc", nearest.formatAddress());
            location.setExtras(extras);
        } else {
            location.setPlace(data.city, "", "");
        }
        return location;
    }
}
