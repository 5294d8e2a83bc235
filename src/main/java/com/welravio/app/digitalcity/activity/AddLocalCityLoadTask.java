package com.welravio.app.digitalcity.activity;

/**
 * Posted task that hands the captured text to the activity's publishContent when run.
 */
class AddLocalCityLoadTask implements Runnable {
	final AddLocalCityActivity activity;
	final String text;

	AddLocalCityLoadTask(AddLocalCityActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void run() {
		activity.publishContent(text);
	}
}
