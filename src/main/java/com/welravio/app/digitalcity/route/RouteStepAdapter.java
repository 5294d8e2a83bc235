/*
 * A list adapter that shows a route's steps as single text lines. Subclasses supply only describe,
 * and getView prefixes that text with the 1-based step number. A null step list shows as an empty
 * list.
 */
package com.welravio.app.digitalcity.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Step list of a route detail screen: one line of text per step, numbered from 1.
 */
abstract class RouteStepAdapter<T> extends BaseAdapter {

	private final Context context;
	/**
	 * Held as given and never copied, so the caller's later changes to the list show on the next
	 * redraw.
	 */
	private final List<T> steps;

	RouteStepAdapter(Context context, List<T> steps) {
		this.context = context;
		this.steps = steps;
	}

	/** The text of one step. */
	abstract String describe(T step);

	@Override
	public int getCount() {
		// With a null list the count is 0, so getItem and getView are never asked for a row and
		// never touch the null list.
		return steps == null ? 0 : steps.size();
	}

	@Override
	public T getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, because simple_list_item_1 inflates to a bare TextView.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		// Position 0 reads "1. " followed by its text, position 4 reads "5. " followed by its
		// text.
		view.setText((position + 1) + ". " + describe(getItem(position)));
		return view;
	}
}
