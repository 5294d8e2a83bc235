/*
 * Filters the city list as the user types: after each edit, the trimmed search text decides which
 * cities fill allCities, the list the adapter shows.
 */
package com.welravio.app.digitalcity.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.welravio.app.digitalcity.bean.weather.CityItem;

class WeatherCitySearchWatcher implements TextWatcher {
	final WeatherCityAdd activity;

	WeatherCitySearchWatcher(WeatherCityAdd activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
	}

	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
	}

	public void afterTextChanged(Editable s) {
		// 搜索某个城市
		String search = activity.searchEdit.getText().toString().trim();
		// search is never null after toString().trim(), so an empty or all-space entry takes the
		// else branch.
		if (search != null && search.length() > 0) {
			if (activity.originalCities != null) {
				int size = activity.originalCities.size();
				// filteredCities is rebuilt from scratch with every city whose district contains
				// the text, so searching "ha" keeps "Shanghai"; allCities is then replaced by it.
				activity.filteredCities.clear();
				for (int i = 0; i < size; i++) {
					CityItem item = activity.originalCities.get(i);
					if (item.getDistrict().contains(search)) {
						activity.filteredCities.add(activity.originalCities.get(i));
					}
				}
				activity.allCities.clear();
				activity.allCities.addAll(activity.filteredCities);
				activity.cityAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(activity, "数据获取失败!", Toast.LENGTH_SHORT).show();
			}
		} else {
			// 搜索字为null或0,显示全部城市
			if (activity.allCities != null) {
				// An empty search restores the full original list, which requires originalCities
				// to be non-null at this point.
				activity.allCities.clear();
				activity.allCities.addAll(activity.originalCities);
				activity.cityAdapter.notifyDataSetChanged();
			}
		}
	}
}
