package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.welravio.app.digitalcity.R;

/**
 * Row with the title and description beside a thumbnail on the right (content_item_imageandtext_11).
 * Bound like ContentItemImageAndTextView10.
 */
public class ContentItemImageAndTextView11 extends ContentItemImageAndTextView10 {

	public ContentItemImageAndTextView11(Context context) {
		super(context, R.layout.content_item_imageandtext_11);
	}

	public ContentItemImageAndTextView11(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.content_item_imageandtext_11);
	}
}
