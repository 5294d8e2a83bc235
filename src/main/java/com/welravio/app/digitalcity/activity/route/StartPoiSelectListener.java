/*
 * When the user picks a start POI, this records its point, title and, if present, its city on
 * RouteActivity. It then shows the title in the start field and continues with the end search.
 */
package com.welravio.app.digitalcity.activity.route;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;

class StartPoiSelectListener implements PoiSearchDialog.OnPoiSelectedListener {

	final RouteActivity activity;
	
	StartPoiSelectListener(RouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPoiSelected(PoiSearchDialog dialog, PoiItem poiItem) {
		activity.startPoint = poiItem.getLatLonPoint();
		activity.startKeyword = poiItem.getTitle();
		if(!TextUtils.isEmpty(poiItem.getCityName())){
			// An empty city name keeps the previous cityName for bus routing.
			activity.cityName = poiItem.getCityName();
		}
		activity.startInput.setText(activity.startKeyword);
		activity.searchEndPoi();		
	}
	
}
