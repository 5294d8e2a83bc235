package com.welravio.app.digitalcity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that does not scroll by itself: it measures all its rows and takes their full
 * height, so it can sit inside a ScrollView.
 */
public class MyFixedListView extends ListView {

	public MyFixedListView(Context context) {
		super(context);
	}

	public MyFixedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyFixedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, fullHeight);
	}

	/**
	 * Measures again after the adapter changed, so the list takes the height of its new rows.
	 */
	public void refreshHeight() {
		requestLayout();
	}
}
