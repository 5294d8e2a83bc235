/*
 * On a location fix, this takes the district name and drops one trailing administrative suffix. It
 * then loads weather for that name, loads the saved cities and switches the menu into edit mode;
 * with no district, it only marks loading done.
 */
package com.welravio.app.digitalcity.activity;

import com.amap.api.location.AMapLocation;
import com.welravio.app.digitalcity.api.LocationHelper;
import com.welravio.app.digitalcity.widget.LoadingView;

class WeatherLocationListener implements LocationHelper.LocationListener {
	final WeatherActivity_new activity;
	
	WeatherLocationListener(WeatherActivity_new activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLocated(AMapLocation location) {
		activity.locatedCity = location.getDistrict();
		if (activity.locatedCity != null) {
			if (activity.locatedCity.endsWith("县") || activity.locatedCity.endsWith("市") || activity.locatedCity.endsWith("区") || activity.locatedCity.endsWith("镇")) {
				// Only the last character is removed: a district ending in 区 loses just that 区,
				// and a name with none of the four endings is kept whole.
				activity.locatedCity = activity.locatedCity.substring(0, activity.locatedCity.length() - 1);
			}
			activity.loadWeather(activity.locatedCity, activity.forceRefresh);
			activity.loadSavedCities();
			activity.editMode = true;
			activity.supportInvalidateOptionsMenu();
		} else {
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
		}
	}
}
