/*
 * Shows a bus line as a two-line row: the line's name, then its first and last station with the
 * station count. Views are found once at construction, and updateView refills them from the bound
 * BusLineItem.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.welravio.app.digitalcity.base.BaseViewGroup;

import java.util.List;

/**
 * Bus line found by name: the line's name, and below it its first and last stop and how many
 * stops it has.
 */
public class ContentItemBusLines extends BaseViewGroup<BusLineItem> {

	private TextView nameView;
	private TextView stopsView;

	public ContentItemBusLines(Context context) {
		super(context);
		init(context);
	}

	public ContentItemBusLines(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, this);
		nameView = (TextView) findViewById(android.R.id.text1);
		stopsView = (TextView) findViewById(android.R.id.text2);
	}

	@Override
	public void updateView() {
		super.updateView();
		// A null item leaves both lines as they were.
		if (mParams == null) {
			return;
		}
		nameView.setText(mParams.getBusLineName());
		List<BusStationItem> stations = mParams.getBusStations();
		// For stations A, B and C the second line reads "A → C（3站）". A single station gives "A →
		// A（1站）".
		if (stations != null && !stations.isEmpty()) {
			stopsView.setText(stations.get(0).getBusStationName() + " → "
					+ stations.get(stations.size() - 1).getBusStationName()
					+ "（" + stations.size() + "站）");
		} else {
			// Cleared rather than left alone, so a reused row never shows another line's stops.
			stopsView.setText("");
		}
	}
}
