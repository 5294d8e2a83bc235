/*
 * Runs the password screen's countdown: each run ticks once and schedules itself again one second
 * later while tickCountdown returns true.
 */
package com.welravio.app.digitalcity.activity;

class ForgetPasswordCountdown implements Runnable {
	final LoginForgetPasswordActivity activity;
	
	ForgetPasswordCountdown(LoginForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.tickCountdown()) {
			activity.handler.postDelayed(this, 1000);
		}
	}
}
