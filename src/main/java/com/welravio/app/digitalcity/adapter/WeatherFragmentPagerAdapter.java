package com.welravio.app.digitalcity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Weather pages: one fragment per district, titled with the district names.
 */
public class WeatherFragmentPagerAdapter extends MyFragmentPagerAdatper {

	public WeatherFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> districts) {
		super(fm, fragments, districts);
	}
}
