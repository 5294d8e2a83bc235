/*
 * Defers a call to the main activity's isDataInvalid with a menu target captured at construction.
 * Any value the call returns is discarded.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.menu.MenuTargetView;

class MenuTargetRunnable implements Runnable {
	final MainActivity activity;
	final MenuTargetView targetView;
	
	MenuTargetRunnable(MainActivity activity, MenuTargetView targetView) {
		this.activity = activity;
		this.targetView = targetView;
	}

	@Override
	public void run() {
		activity
				.isDataInvalid(targetView);
	}
}
