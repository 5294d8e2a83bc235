/*
 * Shows the details of one walking path read from the launching intent under "walk_path". It fills
 * a summary line with duration and distance, then a list of the path's steps.
 */
package com.welravio.app.digitalcity.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.WalkPath;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.display.BusPathFormatter;

public class WalkRouteDetailActivity extends BaseActivity {

	private ListView segmentList;
	private TextView summaryView;

	/**
	 * Set only by loadIntentData; onCreate uses it straight after, so it must not be null by then.
	 */
	private WalkPath walkPath;
	private WalkSegmentAdapter segmentAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_detail);
		// Must run before the summary, which reads walkPath.
		loadIntentData();
		summaryView = (TextView) findViewById(R.id.firstline);

		// Both values are cast to int, dropping any fraction, before they are formatted.
		String duration = BusPathFormatter.formatDuration((int) walkPath.getDuration());
		String distance = BusPathFormatter.formatDistance((int) walkPath.getDistance());
		summaryView.setText(duration + "(" + distance + ")");

		segmentList = (ListView) findViewById(R.id.bus_segment_list);
		// One row per walking step of the path, built with the application context.
		segmentAdapter = new WalkSegmentAdapter(getApplicationContext(), walkPath.getSteps());
		segmentList.setAdapter(segmentAdapter);
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			walkPath = intent.getParcelableExtra("walk_path");
		}
	}

	public void onBackClick(View view) {
		finish();
	}
}
