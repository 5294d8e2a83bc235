package com.welravio.app.digitalcity.route;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.route.WalkPath;

/**
 * Tapping the result bar of a walk route opens WalkRouteDetailActivity for the path drawn on the map.
 */
class WalkResultClickListener implements View.OnClickListener {
	final RouteNewActivity activity;
	final WalkPath path;

	WalkResultClickListener(RouteNewActivity activity, WalkPath path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WalkRouteDetailActivity.class);
		intent.putExtra("walk_path", path);
		activity.startActivity(intent);
	}
}
