package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.welravio.app.digitalcity.bean.weather.CityItem;
import com.welravio.app.digitalcity.base.BaseViewGroup;

/**
 * Row of the weather city list: the district's name.
 */
public class ContentCityItem extends BaseViewGroup<CityItem> {

	private TextView textView;

	public ContentCityItem(Context context) {
		super(context);
		init(context);
	}

	public ContentCityItem(Context context, AttributeSet attrs) {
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
			textView.setText(mParams.getDistrict());
		}
	}
}
