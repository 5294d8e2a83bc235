package com.welravio.app.digitalcity.activity;

/**
 * Runs on its own thread after the first back press: after 3 seconds the press no longer counts,
 * so a later back press shows the exit hint again.
 */
class ExitTask implements Runnable {
	final MainActivity_new activity;

	ExitTask(MainActivity_new activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.exitPending = false;
	}
}
