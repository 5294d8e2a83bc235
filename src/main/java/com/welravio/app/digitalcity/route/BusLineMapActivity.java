/*
 * Reads a bus line and an optional tapped station from the intent, then drops a titled marker on
 * every station that has coordinates and fits the camera to them. The map view must follow the
 * activity's lifecycle, so each lifecycle callback forwards to it.
 */
package com.welravio.app.digitalcity.route;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.display.BusPathFormatter;

import java.util.List;

/**
 * Map of one bus line ("INTENT_KEY_PARAM"): a marker for every station, with the station the
 * user tapped ("INTENT_KEY_PARAM_2") showing its name. The bottom bar names the line.
 */
public class BusLineMapActivity extends BaseActivity {

	private MapView mapView;
	private AMap aMap;
	private BusLineItem busLine;
	/**
	 * Matched against the line's stations by name only, not by identity or position.
	 */
	private BusStationItem selectedStation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_route_map);
		mapView = (MapView) findViewById(R.id.activity_bus_route_map);
		// MapView needs onCreate with the saved state before getMap returns a usable map.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// getParcelableExtra returns null when the extra is missing; in that case the map stays
		// empty and no text is set.
		busLine = getIntent().getParcelableExtra("INTENT_KEY_PARAM");
		selectedStation = getIntent().getParcelableExtra("INTENT_KEY_PARAM_2");
		// The route map layout is reused here, so the line name goes into the view whose id names
		// a time.
		TextView lineView = (TextView) findViewById(R.id.activity_bus_route_map_time);
		if (busLine != null) {
			lineView.setText(busLine.getBusLineName());
			titleTextView.setText(busLine.getBusLineName());
			showStations(busLine.getBusStations());
		}
	}

	private void showStations(List<BusStationItem> stations) {
		if (stations == null || stations.isEmpty()) {
			return;
		}
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		Marker selectedMarker = null;
		for (BusStationItem station : stations) {
			if (station.getLatLonPoint() == null) {
				continue;
			}
			LatLng position = BusPathFormatter.toLatLng(station.getLatLonPoint());
			Marker marker = aMap.addMarker(new MarkerOptions().position(position)
					.title(station.getBusStationName()));
			bounds.include(position);
			// If several stations share the selected name, the last one wins, because
			// selectedMarker is overwritten on each match.
			if (selectedStation != null
					&& station.getBusStationName() != null
					&& station.getBusStationName().equals(selectedStation.getBusStationName())) {
				selectedMarker = marker;
			}
		}
		// A padding of 50 pixels keeps the markers at the edge off the screen border.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
		if (selectedMarker != null) {
			// The info window shows the marker's title, which is the station name.
			selectedMarker.showInfoWindow();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
