// Part of the AMap stand-in (the AMap map SDK is not used here): puts a route on the map as start and end markers and a line between them.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay {

    static final float START_HUE = 120f;
    static final float END_HUE = 0f;

    private final AMap map;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final List<Marker> markers = new ArrayList<Marker>();
    private Polyline line;

    RouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = start;
        this.end = end;
    }

    public void addToMap() {
        removeFromMap();
        if (start == null || end == null) {
            return;
        }
        LatLng startLatLng = toLatLng(start);
        LatLng endLatLng = toLatLng(end);
        markers.add(map.addMarker(new MarkerOptions().position(startLatLng).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(START_HUE))));
        markers.add(map.addMarker(new MarkerOptions().position(endLatLng).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(END_HUE))));
        // The line joins only the two ends; the path the subclasses keep is never read, whereas
        // the real overlays draw the route along its steps.
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(startLatLng);
        points.add(endLatLng);
        line = map.addPolyline(points);
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    /** Moves the camera so that both ends are in view. */
    public void zoomToSpan() {
        if (start == null || end == null) {
            return;
        }
        LatLngBounds bounds = new LatLngBounds.Builder().include(toLatLng(start)).include(toLatLng(end)).build();
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
