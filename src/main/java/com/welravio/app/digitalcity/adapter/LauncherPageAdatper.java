/*
 * Pages a ViewPager through views built beforehand: each page adds the list's view at its position
 * to the container, and destroying a page removes that same view so it can be added again later.
 */
package com.welravio.app.digitalcity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the launcher (help) screens: one given view per page.
 */
public class LauncherPageAdatper extends PagerAdapter {

	private final List<View> views;

	public LauncherPageAdatper(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The view itself is the page's key.
		return view == object;
	}
}
