/*
 * Response callback for the weather request: nothing happens at start, and a successful result is
 * passed to showWeather. A failed one only toasts the network error text and leaves the current
 * display as it is.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.weather.Weather;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class WeatherLoadCallback implements ResponseCallback<Weather> {
	final WeatherActivity activity;
	
	WeatherLoadCallback(WeatherActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onResult(RequestResult result, Weather weather) {
		if (result.isSuccess()) {
			activity.showWeather(weather);
		} else {
			Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
		}
	}
}
