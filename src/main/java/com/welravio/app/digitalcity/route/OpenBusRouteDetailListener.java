/*
 * Handles clicks on the bus route map's bottom bar. It opens the bus route detail screen and
 * passes the map activity's bus path under the key that screen reads.
 */
package com.welravio.app.digitalcity.route;

import android.content.Intent;
import android.view.View;

class OpenBusRouteDetailListener implements View.OnClickListener {
	final BusRouteMapActivity activity;

	OpenBusRouteDetailListener(BusRouteMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent routeDetailIntent = new Intent(activity, BusRouteDetailActivity.class);
		routeDetailIntent.putExtra("INTENT_KEY_PARAM", activity.busPath);
		activity.startActivity(routeDetailIntent);
	}
}
