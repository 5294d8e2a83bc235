package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.services.busline.BusStationItem;

/**
 * Stop of a bus line, numbered by its place on the line (row position + 1).
 */
public class ContentItemBusStation extends TextRowView<BusStationItem> {

	public ContentItemBusStation(Context context) {
		super(context);
	}

	public ContentItemBusStation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected CharSequence textOf(BusStationItem item) {
		return (getTag() instanceof Integer ? ((Integer) getTag() + 1) + ". " : "") + item.getBusStationName();
	}
}
