/*
 * Gives a Spinner its rows from a fixed array of strings. getView inflates the layout once per row
 * view, finds the text view in it and sets the string at that position. getDropDownView delegates
 * to getView, so both states share that code.
 */
package com.welravio.app.digitalcity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Spinner of plain strings. Each row is the given layout, whose root (or android.R.id.text1)
 * is the TextView that shows the string; the drop-down uses the same layout.
 */
public class StringSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

	private final Context context;
	private final int layoutRes;
	private final String[] items;

	public StringSpinnerAdapter(Context context, int layoutRes, String[] items) {
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null array gives an empty spinner, and getItem and getView are then never asked for a
		// row.
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated only when the spinner has no view to recycle.
			view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
		}
		TextView textView = view instanceof TextView ? (TextView) view
				: (TextView) view.findViewById(android.R.id.text1);
		textView.setText(items[position]);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
