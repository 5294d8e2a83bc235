/*
 * Posted task that, when run, begins the weather flow by asking the activity to start locating.
 */
package com.welravio.app.digitalcity.activity;

class WeatherNewRefreshTask implements Runnable {
	final WeatherActivity_new activity;

	WeatherNewRefreshTask(WeatherActivity_new activity) {
		this.activity = activity;
	}

	public void run() {
		activity.startLocating();
	}
}
