/*
 * Adds nothing to ContentItemMultiImageView, so the separate type only gives that row kind its own
 * class.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The "multiImage_2" row: shown and bound like ContentItemMultiImageView.
 */
public class ContentItemMultiImageView2 extends ContentItemMultiImageView {

	public ContentItemMultiImageView2(Context context) {
		super(context);
	}

	public ContentItemMultiImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
