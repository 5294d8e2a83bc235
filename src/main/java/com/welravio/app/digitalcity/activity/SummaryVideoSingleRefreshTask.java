/*
 * Posted task that reloads the single-video summary by calling the activity's loadSummary when
 * run.
 */
package com.welravio.app.digitalcity.activity;

class SummaryVideoSingleRefreshTask implements Runnable {
	final SummaryVideoActivity_single activity;
	
	SummaryVideoSingleRefreshTask(SummaryVideoActivity_single activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadSummary();
	}
}
