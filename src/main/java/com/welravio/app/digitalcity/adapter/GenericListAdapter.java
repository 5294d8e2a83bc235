package com.welravio.app.digitalcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welravio.app.digitalcity.base.BaseViewGroup;

import java.util.List;

/**
 * List adapter whose rows are instances of one BaseViewGroup class, built with its (Context)
 * constructor. Each row gets its item with setParam, its position as tag, and is then updated.
 */
public class GenericListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected Class<? extends BaseViewGroup<T>> viewClass;
	protected List<T> items;

	public GenericListAdapter(Context context,
			Class<? extends BaseViewGroup<T>> viewClass, List<T> items) {
		this.context = context;
		this.viewClass = viewClass;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewGroup<T> row;
		// A recycled row is reused only when it is of this adapter's row class.
		if (convertView != null && convertView.getClass() == viewClass) {
			row = (BaseViewGroup<T>) convertView;
		} else {
			row = createRow();
		}
		row.setParam(getItem(position));
		row.setTag(position);
		row.updateView();
		return row;
	}

	protected BaseViewGroup<T> createRow() {
		try {
			return viewClass.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			throw new IllegalStateException("cannot create row view " + viewClass.getName(), e);
		}
	}
}
