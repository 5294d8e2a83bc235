/*
 * Click handler for the city-add screen whose onClick takes no action on the activity.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

class WeatherCityAddClickListener implements View.OnClickListener {
	final WeatherCityAdd activity;

	WeatherCityAddClickListener(WeatherCityAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
	}
}
