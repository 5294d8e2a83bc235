/*
 * Fills a RecyclerView with views of a single BaseViewGroup class, created by reflection and bound
 * to the item at each position. The holder only wraps the view. Binding passes the item through
 * setParam, stores the position as tag, refreshes with updateView and attaches a click listener
 * that reports to whatever ItemClickListener is set when the tap happens.
 */
package com.welravio.app.digitalcity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welravio.app.digitalcity.base.BaseViewGroup;

import java.util.List;

/**
 * RecyclerView adapter whose items are instances of one BaseViewGroup class, built with its
 * (Context) constructor; a tap on an item reports the item's view and position.
 */
public class GenericRecyclerAdapter<T> extends RecyclerView.Adapter<GenericRecyclerAdapter.ItemHolder> {

	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

	static class ItemHolder extends RecyclerView.ViewHolder {
		ItemHolder(View itemView) {
			super(itemView);
		}
	}

	protected Context context;
	protected Class<? extends BaseViewGroup<T>> viewClass;
	protected List<T> items;
	private ItemClickListener itemClickListener;

	public GenericRecyclerAdapter(Context context,
			Class<? extends BaseViewGroup<T>> viewClass, List<T> items) {
		this.context = context;
		this.viewClass = viewClass;
		this.items = items;
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewGroup<T> view;
		try {
			// viewType is not used, since every item is the same class; a class without a public
			// (Context) constructor fails here with an IllegalStateException that carries the
			// cause.
			view = viewClass.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			throw new IllegalStateException("cannot create item view " + viewClass.getName(), e);
		}
		return new ItemHolder(view);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(final ItemHolder holder, int position) {
		BaseViewGroup<T> view = (BaseViewGroup<T>) holder.itemView;
		view.setParam(items.get(position));
		view.setTag(position);
		view.updateView();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at tap time rather than captured, so an item that moved since binding
				// reports where it is now; NO_POSITION, given while the item is removed or laid
				// out, is ignored.
				int current = holder.getAdapterPosition();
				if (itemClickListener != null && current != RecyclerView.NO_POSITION) {
					itemClickListener.onItemClick(v, current);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
}
