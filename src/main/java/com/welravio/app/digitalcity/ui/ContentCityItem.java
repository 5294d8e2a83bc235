/*
 * Shows a weather city entry as a one-line row that holds only its district name.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.welravio.app.digitalcity.bean.weather.CityItem;

/**
 * Row of the weather city list: the district's name.
 */
public class ContentCityItem extends TextRowView<CityItem> {

	public ContentCityItem(Context context) {
		super(context);
	}

	public ContentCityItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * TextRowView calls this only for a non-null item, so no null check is needed here.
	 */
	@Override
	protected CharSequence textOf(CityItem item) {
		return item.getDistrict();
	}
}
