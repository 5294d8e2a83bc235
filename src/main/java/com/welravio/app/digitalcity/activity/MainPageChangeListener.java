/*
 * Reacts to page changes in the main ViewPager by hiding the soft keyboard. When the menu id is
 * "localcity", it also invalidates the options menu so the menu is rebuilt for the new page.
 * Scroll events are ignored.
 */
package com.welravio.app.digitalcity.activity;

import android.support.v4.view.ViewPager;

import com.welravio.app.digitalcity.util.DialogUtils;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;
	
	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		DialogUtils.hideKeyboard(activity);
		// The null check comes first, so a page selected before any menu id is set skips the
		// equals call.
		if (activity.menuId != null && activity.menuId.equals("localcity"))
			activity.supportInvalidateOptionsMenu();
	}
}
