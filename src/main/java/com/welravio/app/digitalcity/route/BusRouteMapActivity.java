/*
 * Draws one bus path on a 2D map between start and end points taken from the launching intent. It
 * also shows the path's duration and distance in a bottom bar. onCreate binds the views, reads the
 * path and points, gets the map, adds start and end markers, then draws the route overlay. Tapping
 * the bottom bar opens the bus route detail screen through OpenBusRouteDetailListener. The
 * MapView's lifecycle calls are forwarded from the activity's own.
 */
package com.welravio.app.digitalcity.route;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.display.BusPathFormatter;

public class BusRouteMapActivity extends BaseActivity {
	/**
	 * Field bindings are filled by ButterKnife.bind in onCreate, so they are null before that
	 * call.
	 */
	@Bind(R.id.activity_bus_route_map)
	MapView mMap;
	@Bind(R.id.activity_bus_route_map_detail)
	LinearLayout mTvDetail;
	@Bind(R.id.activity_bus_route_map_time)
	TextView mTvTime;
	@Bind(R.id.bottom_layout)
	RelativeLayout mRlbottom;
	private AMap aMap;
	/**
	 * These default coordinates are overwritten in onCreate by the intent extras, and become null
	 * if those extras are missing.
	 */
	private LatLonPoint startPoint = new LatLonPoint(39.923271, 116.396034);
	private LatLonPoint endPoint = new LatLonPoint(39.984947, 116.494689);
	/**
	 * Package-private so OpenBusRouteDetailListener can pass it to the detail screen.
	 */
	BusPath busPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_route_map);
		ButterKnife.bind(this);
		// MapView needs onCreate with the saved state before it is used; onResume, onPause and
		// onDestroy below forward the rest of the lifecycle.
		mMap.onCreate(savedInstanceState);
		busPath = getIntent().getParcelableExtra("INTENT_KEY_PARAM");
		this.startPoint = getIntent().getParcelableExtra("INTENT_KEY_MAP_START");
		this.endPoint = getIntent().getParcelableExtra("INTENT_KEY_MAP_END");
		initMap();
		addMarkers();
		drawRoute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMap.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMap.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMap.onDestroy();
	}

	private void initMap() {
		// The map object is fetched only once and reused after that.
		if (aMap == null) {
			aMap = mMap.getMap();
		}
	}

	private void addMarkers() {
		// Markers are added only when both points arrived in the intent; otherwise no marker is
		// drawn.
		if (this.startPoint != null && this.endPoint != null) {
			aMap.addMarker(new MarkerOptions().position(BusPathFormatter.toLatLng(startPoint)).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.start)));

			aMap.addMarker(new MarkerOptions().position(BusPathFormatter.toLatLng(endPoint)).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.end)));
		}
	}

	private void drawRoute() {
		aMap.clear();

		// The overlay is built from the path plus the intent's start and end points.
		BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap, busPath, this.startPoint, this.endPoint);
		// Any earlier drawing by this overlay is removed before it adds itself, and zoomToSpan
		// then fits the camera to the route.
		routeOverlay.removeFromMap();
		routeOverlay.addToMap();
		routeOverlay.zoomToSpan();
		int dis = (int) busPath.getDistance();
		// The summary reads as duration followed by distance in parentheses, with each value
		// truncated to int before formatting.
		String des = BusPathFormatter.formatDuration((int) busPath.getDuration()) + "("
				+ BusPathFormatter.formatDistance(dis) + ")";

		mTvTime.setText(des);
		// Tapping the bottom bar opens the detail screen for the same busPath.
		mRlbottom.setOnClickListener(new OpenBusRouteDetailListener(this));
	}
}
