package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.amap.api.services.busline.BusStationItem;
import com.welravio.app.digitalcity.base.BaseViewGroup;

/**
 * Stop of a bus line, numbered by its place on the line (row position + 1).
 */
public class ContentItemBusStation extends BaseViewGroup<BusStationItem> {

	private TextView textView;

	public ContentItemBusStation(Context context) {
		super(context);
		init(context);
	}

	public ContentItemBusStation(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, this);
		textView = (TextView) findViewById(android.R.id.text1);
	}

	@Override
	public void updateView() {
		super.updateView();
		if (mParams != null) {
			textView.setText((getTag() instanceof Integer ? ((Integer) getTag() + 1) + ". " : "") + mParams.getBusStationName());
		}
	}
}
