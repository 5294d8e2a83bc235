/*
 * Posted task that, when run, asks the activity to play its live URL through playLiveUrl.
 */
package com.welravio.app.digitalcity.activity;

class SummaryVideoNewRefreshTask implements Runnable {
	final SummaryVideoActivity_new activity;
	
	SummaryVideoNewRefreshTask(SummaryVideoActivity_new activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.playLiveUrl();
	}
}
