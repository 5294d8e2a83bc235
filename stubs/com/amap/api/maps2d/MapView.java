// Part of the AMap stand-in (the AMap map SDK is not used here): the map view; it keeps its map's markers, lines and camera but draws no tiles.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;

public class MapView extends FrameLayout {

    private static final String STATE_LATITUDE = "amap.camera.latitude";
    private static final String STATE_LONGITUDE = "amap.camera.longitude";
    private static final String STATE_ZOOM = "amap.camera.zoom";
    static final LatLng DEFAULT_TARGET = new LatLng(39.9087, 116.3975);

    private AMap map;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xDF));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xDF));
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(DEFAULT_TARGET);
        }
        return map;
    }

    /** Brings back the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_LATITUDE)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(STATE_LATITUDE),
                    savedInstanceState.getDouble(STATE_LONGITUDE));
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(target,
                    savedInstanceState.getFloat(STATE_ZOOM)));
        }
    }

    /**
     * Empty here, as is onPause; the real MapView starts and stops its drawing in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.clear();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null && map.getCameraPosition() != null && map.getCameraPosition().target != null) {
            outState.putDouble(STATE_LATITUDE, map.getCameraPosition().target.latitude);
            outState.putDouble(STATE_LONGITUDE, map.getCameraPosition().target.longitude);
            outState.putFloat(STATE_ZOOM, map.getCameraPosition().zoom);
        }
    }
}
