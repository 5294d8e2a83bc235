package com.welravio.app.digitalcity.activity.route;

import com.amap.api.services.core.PoiItem;

/**
 * Handles the end chooser: stores the chosen point and title as the end, then calculates the
 * route from the start chosen before.
 */
class PoiSelectListener implements PoiSearchDialog.OnPoiSelectedListener {

	final RouteActivity activity;

	PoiSelectListener(RouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPoiSelected(PoiSearchDialog dialog, PoiItem poiItem) {
		activity.endPoint = poiItem.getLatLonPoint();
		activity.endKeyword = poiItem.getTitle();
		activity.endInput.setText(activity.endKeyword);
		activity.calculateRoute(activity.startPoint, activity.endPoint);
	}
}
