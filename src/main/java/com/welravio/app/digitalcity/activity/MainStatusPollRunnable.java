/*
 * Closes the main sliding menu through toggle when it is showing, and otherwise does nothing.
 */
package com.welravio.app.digitalcity.activity;

class MainStatusPollRunnable implements Runnable {
	final MainActivity activity;
	
	MainStatusPollRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.getSlidingMenu().isMenuShowing())
			activity.toggle();
	}
}
