package com.welravio.app.digitalcity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their tab titles. The lists are read on each call, so callers change
 * them and then call notifyDataSetChanged.
 */
public class MyFragmentPagerAdatper extends FragmentPagerAdapter {

	private final List<Fragment> fragments;
	private final List<String> titles;

	public MyFragmentPagerAdatper(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (titles == null || position >= titles.size()) {
			return "";
		}
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Keyed by the fragment itself, so a page whose fragment was replaced gets the new one.
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// Fragments may be replaced when the menu reloads, so every page is looked up again.
		return POSITION_NONE;
	}
}
