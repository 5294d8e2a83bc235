package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.welravio.app.digitalcity.base.BaseViewGroup;

/**
 * A list row of one line of text, in the platform's plain list row; subclasses say what the line reads.
 */
public abstract class TextRowView<T> extends BaseViewGroup<T> {

	private TextView textView;

	public TextRowView(Context context) {
		super(context);
		init(context);
	}

	public TextRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, this);
		textView = (TextView) findViewById(android.R.id.text1);
	}

	/** The line for the bound item, which is not null. */
	protected abstract CharSequence textOf(T item);

	@Override
	public void updateView() {
		super.updateView();
		if (mParams != null) {
			textView.setText(textOf(mParams));
		}
	}
}
