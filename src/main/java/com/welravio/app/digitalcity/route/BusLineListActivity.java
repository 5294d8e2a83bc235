/*
 * Shows the stations of one bus line, taken from the launching intent, as a tappable list.
 * onCreate reads the line, builds an empty list and adapter, then fills the list from the line's
 * stations. A tap is handled by BusLineItemClickListener, which reads busLine and busStations from
 * this activity.
 */
package com.welravio.app.digitalcity.route;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.ui.ContentItemBusStation;

import java.util.ArrayList;
import java.util.List;

public class BusLineListActivity extends BaseActivity {
	@Bind(R.id.list_view_activity_bus_line_list)
	ListView mListView;
	/**
	 * Package-private so BusLineItemClickListener can read the line and stations for the tapped
	 * row.
	 */
	BusLineItem busLine;
	List<BusStationItem> busStations;
	private GenericListAdapter<BusStationItem> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_line_list);
		ButterKnife.bind(this);
		busLine = getIntent().getParcelableExtra("INTENT_KEY_PARAM");
		// Must run before updateBusStations, which writes into the list and adapter created here.
		initListView();
		updateBusStations(busLine.getBusStations());
	}

	private void initListView() {
		// This list instance is the one the adapter holds, so it must be changed in place and
		// never replaced.
		busStations = new ArrayList<BusStationItem>();
		adapter = new GenericListAdapter<BusStationItem>(this, ContentItemBusStation.class, busStations);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new BusLineItemClickListener(this));
	}

	private void updateBusStations(List<BusStationItem> busStations) {
		// Clearing and refilling the same list keeps the adapter attached; notifyDataSetChanged
		// then redraws the rows.
		this.busStations.clear();
		this.busStations.addAll(busStations);
		adapter.notifyDataSetChanged();
	}

}
