/*
 * Tapping a city returns its district name to the caller as extra "district" with RESULT_OK and
 * closes the screen; position indexes allCities, the list currently shown, which may be filtered.
 */
package com.welravio.app.digitalcity.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WeatherCityItemClickListener implements AdapterView.OnItemClickListener {
	final WeatherCityAdd activity;
	
	WeatherCityItemClickListener(WeatherCityAdd activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String district = activity.allCities.get(position).getDistrict();
		Intent data = new Intent();
		data.putExtra("district", district);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
