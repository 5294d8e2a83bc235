/*
 * Single shared wrapper around an AMap location client set up for one high-accuracy fix with an
 * address. startLocation begins a request, and GpsLocationListener writes the result into the
 * package fields read by the getters, then tells the listeners registered with addListener.
 * destroy stops the client and drops the shared instance, so the next getInstance builds a new
 * one.
 */
package com.welravio.app.digitalcity.api;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class LocationHelper {
	/**
	 * Walked by GpsLocationListener on each callback; it is null after destroy.
	 */
	List<LocationListener> listeners;
	private static LocationHelper instance;

	public AMapLocationListener locationListener;

	public AMapLocationClient locationClient = null;

	public AMapLocationClientOption clientOption = null;
	/**
	 * These keep their defaults until the first successful fix: zero coordinates, an empty city
	 * and address, and a null point and district.
	 */
	LatLonPoint lastLatLon;

	boolean located = false;
	boolean locating = false;
	double longitude = 0;
	double latitude = 0;
	String city = "";
	String district;
	String address = "";

	public interface LocationListener {
		void onLocated(AMapLocation amapLocation);
	}

	private LocationHelper(Context context) {
		com.b.a.e.a((Object) "new GetGPS");
		listeners = new ArrayList<LocationListener>();

		/* 更新位置 */
		locationListener = new GpsLocationListener(this);

		locationClient = new AMapLocationClient(context);

		clientOption = new AMapLocationClientOption();

		clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		clientOption.setNeedAddress(true);

		// Each startLocation call yields one fix; a new fix needs another call.
		clientOption.setOnceLocation(true);

		clientOption.setWifiActiveScan(true);

		clientOption.setMockEnable(false);

		clientOption.setInterval(5000);

		locationClient.setLocationOption(clientOption);

		locationClient.setLocationListener(locationListener);

	}

	/**
	 * The same listener can be added twice and is then told twice per callback.
	 */
	public void addListener(LocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes one occurrence; a null or unregistered listener is ignored.
	 */
	public void removeListener(LocationListener listener) {
		if (listener != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Only the first caller's context builds the client; later contexts are ignored until destroy.
	 */
	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper(context);
		}
		return instance;
	}

	/**
	 * Does nothing once destroy has dropped the client, and locating then stays false.
	 */
	public void startLocation() {
		if (locationClient != null) {
			locating = true;
			locationClient.startLocation();
		}
	}

	/**
	 * True from startLocation until the fix arrives or stopLocating is called.
	 */
	public boolean isLocating() {
		return locating;
	}

	public void stopLocating() {
		locating = false;
		if (locationClient != null) {
			locationClient.stopLocation();
		}
	}

	/**
	 * Afterwards this object has no client and no listener list, so addListener on it would fail;
	 * get a new instance from getInstance instead.
	 */
	public void destroy() {
		com.b.a.e.a((Object) "GetGps destroy ...");
		if (locationListener != null && locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();

			if (listeners != null && listeners.size() != 0) {
				ListIterator<LocationHelper.LocationListener> iter = listeners.listIterator();
				while (iter.hasNext()) {
					iter.next();
					iter.remove();
				}
			}
		}
		locationClient = null;
		locationListener = null;
		listeners = null;
		instance = null;
		com.b.a.e.a((Object) "GetGps destroy over ...");
	}

	/**
	 * Becomes true on the first successful fix and stays true.
	 */
	public boolean isLocated() {
		return located;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public LatLonPoint getLastLatLon() {
		return lastLatLon;
	}
}
