package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One option of a picker list: the option's text.
 */
public class ContentItemText extends TextRowView<String> {

	public ContentItemText(Context context) {
		super(context);
	}

	public ContentItemText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected CharSequence textOf(String item) {
		return item;
	}
}
