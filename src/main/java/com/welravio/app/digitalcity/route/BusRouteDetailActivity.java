/*
 * Shows the details of one bus path passed in the launching intent. It fills a summary line with
 * the formatted duration and distance, followed by a list of the path's steps. loadPath must run
 * first, because both showSummary and initSegmentList read busPath.
 */
package com.welravio.app.digitalcity.route;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.display.BusPathFormatter;

public class BusRouteDetailActivity extends BaseActivity {

	private ListView segmentList;
	private TextView summaryView;

	private BusPath busPath;

	private BusSegmentAdapter segmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_detail);
		loadPath();
		showSummary();
	}

	/**
	 * If there is no intent, busPath stays null, and showSummary relies on it being set.
	 */
	private void loadPath() {
		Intent intent = getIntent();
		if (intent != null) {
			this.busPath = intent.getParcelableExtra("INTENT_KEY_PARAM");
		}
	}

	private void showSummary() {
		summaryView = (TextView) findViewById(R.id.firstline);
		// Duration and distance are cast to int before formatting, so any fractional part is
		// dropped, for example 1234.7 becomes 1234.
		String duration = BusPathFormatter.formatDuration((int) busPath.getDuration());
		String distance = BusPathFormatter.formatDistance((int) busPath.getDistance());
		summaryView.setText(duration + "(" + distance + ")");
		// The step list is built at the end of showSummary, so it appears only after the summary
		// line is set.
		initSegmentList();
	}

	private void initSegmentList() {
		segmentList = (ListView) findViewById(R.id.bus_segment_list);
		// The adapter shows one row per step of the path and is given the application context.
		segmentAdapter = new BusSegmentAdapter(getApplicationContext(), busPath.getSteps());
		segmentList.setAdapter(segmentAdapter);
	}

	public void onBackClick(android.view.View view) {
		finish();
	}

}
