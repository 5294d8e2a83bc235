/*
 * After the launcher delay, opens the main screen unless the user tapped the image.
 */
package com.welravio.app.digitalcity;

class DelayedLauncherTask implements Runnable {
	
	final StartActivity activity;
	
	DelayedLauncherTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.launcherClicked) {
			activity.goToMainIfReady();
		}
	}

}
