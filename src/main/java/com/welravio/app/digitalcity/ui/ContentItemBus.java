/*
 * Shows a nearby bus stop on the platform's two-line list row: the stop's title on the first line
 * and its city on the second. The lines are looked up once at construction and filled on each
 * updateView.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.welravio.app.digitalcity.base.BaseViewGroup;

/**
 * Bus stop found near the user: its name, and its city below.
 */
public class ContentItemBus extends BaseViewGroup<PoiItem> {

	private TextView nameView;
	private TextView cityView;

	public ContentItemBus(Context context) {
		super(context);
		init(context);
	}

	public ContentItemBus(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflates straight into this view group, so text1 and text2 become its own children and can
	 * be found right away.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, this);
		nameView = (TextView) findViewById(android.R.id.text1);
		cityView = (TextView) findViewById(android.R.id.text2);
	}

	@Override
	public void updateView() {
		super.updateView();
		// With no item the lines keep their old text, so a reused row goes on showing its previous
		// stop.
		if (mParams != null) {
			nameView.setText(mParams.getTitle());
			cityView.setText(mParams.getCityName());
		}
	}
}
