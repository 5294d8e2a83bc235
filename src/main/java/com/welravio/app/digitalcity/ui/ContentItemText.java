package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.welravio.app.digitalcity.base.BaseViewGroup;

/**
 * One option of a picker list: the option's text.
 */
public class ContentItemText extends BaseViewGroup<String> {

	private TextView textView;

	public ContentItemText(Context context) {
		super(context);
		init(context);
	}

	public ContentItemText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, this);
		textView = (TextView) findViewById(android.R.id.text1);
	}

	@Override
	public void updateView() {
		super.updateView();
		if (mParams != null) {
			textView.setText(mParams);
		}
	}
}
