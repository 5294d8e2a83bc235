/*
 * Posted task that, when run, builds a new AddLocalCityDialog for the activity, attached to its
 * webView.
 */
package com.welravio.app.digitalcity.activity;

class AddLocalCityWebViewTask implements Runnable {
	final AddLocalCityActivity activity;
	
	AddLocalCityWebViewTask(AddLocalCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.new AddLocalCityDialog(activity, activity.webView);
	}
}
