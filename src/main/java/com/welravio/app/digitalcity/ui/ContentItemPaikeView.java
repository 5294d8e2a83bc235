package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The "paiker" post, in lists and on its own screen (activity_paiker): shown, bound and acted on
 * like ContentItemPaikeView1.
 */
public class ContentItemPaikeView extends ContentItemPaikeView1 {

	public ContentItemPaikeView(Context context) {
		super(context);
	}

	public ContentItemPaikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
