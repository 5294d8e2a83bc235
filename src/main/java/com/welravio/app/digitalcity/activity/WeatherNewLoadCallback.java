/*
 * Response callback for one district's weather request; it keeps the district it was built with so
 * the result is shown under that name. A successful reply whose weather and data are both non-null
 * marks loading done and calls showWeather. Every other outcome shows the empty state, when
 * loadingView exists, and toasts the network error.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.weather.Weather_new;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.widget.LoadingView;

class WeatherNewLoadCallback implements ResponseCallback<Weather_new> {
	final WeatherActivity_new activity;
	final String district;

	WeatherNewLoadCallback(WeatherActivity_new activity, String district) {
		this.activity = activity;
		this.district = district;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(RequestResult result, Weather_new weather) {
		if (result.isSuccess()) {
			if (weather != null) {
				if (weather.getData() != null) {
					// Locating stops only after usable data arrives, so a failed or empty reply
					// leaves any running location attempt alone.
					if (activity.locationHelper.isLocating()) {
						activity.locationHelper.stopLocating();
					}
					if (activity.loadingView != null) {
						activity.loadingView.setStatus(LoadingView.STATUS_DONE);
					}
					activity.showWeather(weather, district);
				} else {
					if (activity.loadingView != null) {
						activity.loadingView.setStatus(LoadingView.STATUS_EMPTY);
					}
					Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
				}
			} else {
				if (activity.loadingView != null) {
					activity.loadingView.setStatus(LoadingView.STATUS_EMPTY);
				}
				Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
			}
		} else {
			if (activity.loadingView != null) {
				activity.loadingView.setStatus(LoadingView.STATUS_EMPTY);
			}
			Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
		}

	}
}
