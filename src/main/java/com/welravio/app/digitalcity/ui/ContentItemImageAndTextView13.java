package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.welravio.app.digitalcity.R;

/**
 * Text row (content_item_imageandtext_13): title, description and day, no picture.
 * Bound like ContentItemImageAndTextView10.
 */
public class ContentItemImageAndTextView13 extends ContentItemImageAndTextView10 {

	public ContentItemImageAndTextView13(Context context) {
		super(context, R.layout.content_item_imageandtext_13);
	}

	public ContentItemImageAndTextView13(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.content_item_imageandtext_13);
	}
}
