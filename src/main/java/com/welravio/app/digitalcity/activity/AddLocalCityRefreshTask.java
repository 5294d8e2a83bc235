package com.welravio.app.digitalcity.activity;

/**
 * Posted task that compresses the picked images into the page when run.
 */
class AddLocalCityRefreshTask implements Runnable {
	final AddLocalCityActivity activity;
	
	AddLocalCityRefreshTask(AddLocalCityActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.compressAllPics();
	}
}
