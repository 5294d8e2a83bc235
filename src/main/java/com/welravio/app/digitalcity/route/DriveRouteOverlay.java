package com.welravio.app.digitalcity.route;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.display.BusPathFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks a driving route on the map: start and end markers, a marker for each waypoint and the
 * path's line from the start through the waypoints to the end.
 * removeFromMap takes off what addToMap put on; zoomToSpan moves the camera so the whole route
 * is in view. The end marker's title gives the path's duration and distance.
 */
public class DriveRouteOverlay {

	private final AMap map;
	private final DrivePath path;
	private final LatLonPoint start;
	private final LatLonPoint end;
	private final List<LatLonPoint> throughPoints;
	private final List<Marker> markers = new ArrayList<Marker>();
	private Polyline line;

	public DriveRouteOverlay(AMap map, DrivePath path, LatLonPoint start, LatLonPoint end,
			List<LatLonPoint> throughPoints) {
		this.map = map;
		this.path = path;
		this.start = start;
		this.end = end;
		this.throughPoints = throughPoints;
	}

	public void addToMap() {
		markers.add(map.addMarker(new MarkerOptions().position(BusPathFormatter.toLatLng(start))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.start))));
		markers.add(map.addMarker(new MarkerOptions().position(BusPathFormatter.toLatLng(end))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.end))
				.title(BusPathFormatter.formatDuration((int) path.getDuration()) + "("
						+ BusPathFormatter.formatDistance((int) path.getDistance()) + ")")));
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(BusPathFormatter.toLatLng(start));
		if (throughPoints != null) {
			for (LatLonPoint point : throughPoints) {
				markers.add(map.addMarker(new MarkerOptions().position(BusPathFormatter.toLatLng(point))));
				points.add(BusPathFormatter.toLatLng(point));
			}
		}
		points.add(BusPathFormatter.toLatLng(end));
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

	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(BusPathFormatter.toLatLng(start));
		builder.include(BusPathFormatter.toLatLng(end));
		if (throughPoints != null) {
			for (LatLonPoint point : throughPoints) {
				builder.include(BusPathFormatter.toLatLng(point));
			}
		}
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}
}
