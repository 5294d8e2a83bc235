package com.welravio.app.digitalcity.route;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.route.BusPath;

/**
 * Tapping the result bar of a bus route opens BusRouteDetailActivity for the path drawn on the map.
 */
class BusResultClickListener implements View.OnClickListener {
	final RouteNewActivity activity;
	final BusPath path;

	BusResultClickListener(RouteNewActivity activity, BusPath path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BusRouteDetailActivity.class);
		intent.putExtra("INTENT_KEY_PARAM", path);
		activity.startActivity(intent);
	}
}
