package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.welravio.app.digitalcity.R;

/**
 * Lottery draw row (content_item_lottery): the draw's title, its result numbers (the item's
 * description) and the day. Bound like ContentItemImageAndTextView10.
 */
public class ContentItemLottery extends ContentItemImageAndTextView10 {

	public ContentItemLottery(Context context) {
		super(context, R.layout.content_item_lottery);
	}

	public ContentItemLottery(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.content_item_lottery);
	}
}
