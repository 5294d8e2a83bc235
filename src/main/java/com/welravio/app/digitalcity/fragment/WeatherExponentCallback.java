/*
 * Adds weather index views to the weather fragment when the request succeeds, and shows a
 * network-error toast when it fails.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.weather.Weather_Exponent;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class WeatherExponentCallback implements ResponseCallback<Weather_Exponent> {

	final WeatherFragment fragment;

	WeatherExponentCallback(WeatherFragment frag) {
		fragment = frag;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(RequestResult result, Weather_Exponent response) {
		// A reply that arrives after the fragment is detached is dropped, because both branches
		// use the activity.
		if (!fragment.isAdded() || fragment.getActivity() == null) {
			return;
		}
		if (result.isSuccess()) {
			fragment.addExponentViews(response);
		} else {
			Toast.makeText(fragment.getActivity(), R.string.error_network,
					Toast.LENGTH_SHORT).show();
		}
	}

}
