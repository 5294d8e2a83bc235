/*
 * Feeds a ViewPager with freshly made views of one BaseViewGroup class. Unlike a list adapter it
 * reuses no view: each destroyed page is removed, and a new one is created when its position comes
 * back.
 */
package com.welravio.app.digitalcity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.welravio.app.digitalcity.base.BaseViewGroup;

import java.util.List;

/**
 * Pager (gallery) adapter: one page per item, each an instance of one BaseViewGroup class built
 * with its (Context) constructor, bound to the item and sharing one click listener. Pages are
 * rebuilt on notifyDataSetChanged.
 */
public class MyPageAdapter<T> extends PagerAdapter {

	protected Context context;
	protected Class<? extends BaseViewGroup<T>> viewClass;
	protected List<T> items;
	private final View.OnClickListener clickListener;

	public MyPageAdapter(Context context, Class<? extends BaseViewGroup<T>> viewClass,
			List<T> items, View.OnClickListener clickListener) {
		this.context = context;
		this.viewClass = viewClass;
		this.items = items;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BaseViewGroup<T> page;
		try {
			// Needs a public (Context) constructor; otherwise an IllegalStateException stops the
			// pager.
			page = viewClass.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			throw new IllegalStateException("cannot create page view " + viewClass.getName(), e);
		}
		page.setParam(items.get(position));
		// The tag holds the position, so the one shared click listener can tell which page was
		// tapped.
		page.setTag(position);
		page.updateView();
		if (clickListener != null) {
			page.setOnClickListener(clickListener);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page counts as gone after a data change, so the pager drops it and calls
		// instantiateItem again with the current items.
		return POSITION_NONE;
	}
}
