/*
 * Keeps the action bar title in step with the weather pager: selecting a page shows the district
 * at that position, and scroll callbacks do nothing.
 */
package com.welravio.app.digitalcity.activity;

import android.support.v4.view.ViewPager;

class WeatherPageChangeListener implements ViewPager.OnPageChangeListener {
	final WeatherActivity_new activity;

	WeatherPageChangeListener(WeatherActivity_new activity) {
		this.activity = activity;
	}

	public void onPageSelected(int position) {
		activity.setActionBarTitle(activity.districts.get(position));
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageScrollStateChanged(int arg0) {
	}
}
