package com.welravio.app.digitalcity.activity;

/**
 * Posted task that calls refresh when run.
 */
class AddLocalCityRefreshTask implements Runnable {
	final AddLocalCityActivity activity;
	
	AddLocalCityRefreshTask(AddLocalCityActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.refresh();
	}
}
