/*
 * Runnable that reloads the audio summary by calling the activity's loadSummary each time it runs.
 */
package com.welravio.app.digitalcity.activity;

/*package*/class SummaryAudioRunnable implements Runnable {

	private final SummaryAudioActivity activity;
	
	
	SummaryAudioRunnable(SummaryAudioActivity activity) {
		this.activity = activity;
	}


	@Override
	public void run() {
		activity.loadSummary();
	}

}
