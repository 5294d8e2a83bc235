package com.welravio.app.digitalcity.route;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.route.DrivePath;

/**
 * Tapping the result bar of a drive route opens DriveRouteDetailActivity for the path drawn on the map.
 */
class DriveResultClickListener implements View.OnClickListener {
	final RouteNewActivity activity;
	final DrivePath path;

	DriveResultClickListener(RouteNewActivity activity, DrivePath path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, DriveRouteDetailActivity.class);
		intent.putExtra("drive_path", path);
		intent.putExtra("drive_result", activity.driveResult);
		activity.startActivity(intent);
	}
}
