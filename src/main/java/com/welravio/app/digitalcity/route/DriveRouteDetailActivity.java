/*
 * Shows the details of one driving path: a summary line with duration and distance, a second line
 * with the estimated taxi fare, and a list of the path's steps. The path and the whole route
 * result come from the launching intent under "drive_path" and "drive_result". loadIntentData must
 * run before showSummary, which reads both.
 */
package com.welravio.app.digitalcity.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.display.BusPathFormatter;

public class DriveRouteDetailActivity extends BaseActivity {

	private ListView segmentList;
	private TextView firstLineView;
	private TextView secondLineView;

	private DrivePath drivePath;
	/**
	 * Kept only for its taxi cost, which the path itself does not supply here.
	 */
	private DriveRouteResult driveResult;

	private DriveSegmentAdapter segmentAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_detail);
		loadIntentData();
		showSummary();
	}

	private void showSummary() {
		firstLineView = (TextView)findViewById(R.id.firstline);
		secondLineView = (TextView)findViewById(R.id.secondline);

		String duration = BusPathFormatter.formatDuration((int)drivePath.getDuration());
		String distance = BusPathFormatter.formatDistance((int)drivePath.getDistance());
		firstLineView.setText(duration +"("+distance+")");

		// The fare is truncated to whole yuan, so 35.8 shows as "打车约35元".
		int taxiCost = (int) driveResult.getTaxiCost();
		secondLineView.setText("打车约"+taxiCost+"元");
		// Made visible explicitly; the bus and walk detail screens use the same layout and set
		// only the first line.
		secondLineView.setVisibility(View.VISIBLE);
		initSegmentList();
	}

	private void initSegmentList() {
		segmentList = (ListView)findViewById(R.id.bus_segment_list);
		// One row per driving step of the path, built with the application context.
		segmentAdapter = new DriveSegmentAdapter(getApplicationContext(), drivePath.getSteps());
		segmentList.setAdapter(segmentAdapter);
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			drivePath = intent.getParcelableExtra("drive_path");
			driveResult = intent.getParcelableExtra("drive_result");
		}
	}

	public void onBackClick(View view) {
		finish();
	}
}
