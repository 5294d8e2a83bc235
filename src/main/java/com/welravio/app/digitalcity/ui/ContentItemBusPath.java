/*
 * Shows a route from an AMap BusPath as two lines of text, a name and a description, both produced
 * by BusPathFormatter. The constructors inflate the layout, and the two TextViews are looked up
 * once, on the first updateView call.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.display.BusPathFormatter;

public class ContentItemBusPath extends BaseViewGroup<BusPath> {

	private Holder mHolder;
	
	public ContentItemBusPath(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_bus_path, this);
	}
	
	public ContentItemBusPath(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_bus_path, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		// The holder is filled only once, so later calls reuse the same two views and only change
		// their text and visibility.
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvPathName = (TextView) findViewById(R.id.tv_content_item_bus_path_title);
			mHolder.tvDescName = (TextView) findViewById(R.id.tv_content_item_bus_path_desc);
		}
		
		String title = BusPathFormatter.formatPathName(mParams);
		// TextUtils.isEmpty treats null and "" alike, so when the formatter returns either, the
		// line is hidden with GONE instead of being shown blank.
		if (!TextUtils.isEmpty(title)) {
			mHolder.tvPathName.setVisibility(View.VISIBLE);
			mHolder.tvPathName.setText(title);
		} else {
			mHolder.tvPathName.setVisibility(View.GONE);
		}
		
		String description = BusPathFormatter.formatPathDesc(mParams);
		if (!TextUtils.isEmpty(description)) {
			mHolder.tvDescName.setVisibility(View.VISIBLE);
			mHolder.tvDescName.setText(description);
		} else {
			mHolder.tvDescName.setVisibility(View.GONE);
		}
	}
	
	private class Holder {
		TextView tvPathName;
		TextView tvDescName;
	}
}
