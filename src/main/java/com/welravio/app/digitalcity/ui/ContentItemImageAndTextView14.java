package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.welravio.app.digitalcity.R;

/**
 * Grid cell of a slide list (content_item_imageandtext_14): the picture with its title over the bottom edge.
 * Bound like ContentItemImageAndTextView10.
 */
public class ContentItemImageAndTextView14 extends ContentItemImageAndTextView10 {

	public ContentItemImageAndTextView14(Context context) {
		super(context, R.layout.content_item_imageandtext_14);
	}

	public ContentItemImageAndTextView14(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.content_item_imageandtext_14);
	}
}
