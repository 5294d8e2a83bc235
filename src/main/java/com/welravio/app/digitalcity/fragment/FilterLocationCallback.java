/*
 * Reacts to a location fix by unregistering the fragment's GPS listener and clearing that
 * reference. It then asks the fragment to load its data if it still needs to, and the fix itself
 * is not passed on.
 */
package com.welravio.app.digitalcity.fragment;

import com.amap.api.location.AMapLocation;
import com.welravio.app.digitalcity.api.LocationHelper;

class FilterLocationCallback implements LocationHelper.LocationListener {

	final FilterListContentFragment fragment;
	final LocationHelper locator;

	FilterLocationCallback(FilterListContentFragment fragment,
			LocationHelper locator) {
		this.fragment = fragment;
		this.locator = locator;
	}

	@Override
	public void onLocated(AMapLocation location) {
		locator.removeListener(fragment.gpsListener);
		fragment.gpsListener = null;
		fragment.loadIfNeeded();
	}
}
