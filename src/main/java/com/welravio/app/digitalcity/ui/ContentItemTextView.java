/*
 * Renders one content item as a list row with a title, a click count and a date cut to day
 * precision. Each updateView call reads the bound item from mParams and caches the three text
 * views in a Holder on the first run. It then hides any part of the row whose value is missing or
 * can't be parsed, so a recycled row never keeps a stale title or date.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ContentItemTextView extends BaseViewGroup<ContentItem> {

	private Holder mHolder;

	public ContentItemTextView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_text_list,
				this);
	}

	public ContentItemTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_text_list,
				this);
	}

	@Override
	public void updateView() {
		super.updateView();
		// The lookups run once per view, and later calls reuse the cached references.
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_text_list_item_title);
			mHolder.tvDate = (TextView) findViewById(R.id.content_text_list_item_date);
			mHolder.tvClick = (TextView) findViewById(R.id.content_text_list_item_click);
		}

		String title = mParams.getTitle();
		String date = mParams.getDate();
		int click = mParams.getClickCount();
		// The count comes before the localized browser label, so a count of 12 becomes "12 "
		// followed by that string.
		mHolder.tvClick.setText(click + " "
				+ getContext().getString(R.string.browser));
		if (title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(title);
		} else {
			mHolder.tvTitle.setVisibility(View.GONE);
		}

		if (date == null || "".equals(date)) {
			mHolder.tvDate.setVisibility(View.GONE);
		} else {
			mHolder.tvDate.setVisibility(View.VISIBLE);
			Date mydate = DateUtils.parseDateTime(date);
			if (mydate != null) {
				// The fixed pattern and locale keep only year, month and day of the parsed time,
				// dropping the time of day.
				SimpleDateFormat fss = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINESE);
				mHolder.tvDate.setText(fss.format(mydate));
			}else{
				mHolder.tvDate.setVisibility(View.GONE);
			}
		}
	}

	private class Holder {
		TextView tvTitle;
		TextView tvDate;
		TextView tvClick;
	}
}
