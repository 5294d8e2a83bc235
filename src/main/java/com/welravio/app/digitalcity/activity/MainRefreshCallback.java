/*
 * Opens the sliding menu's secondary menu on a shake, unless that menu is already showing or the
 * activity is paused. Any exception thrown is shown as a toast carrying its message.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.api.ShakeDetector;

class MainRefreshCallback implements ShakeDetector.OnShakeListener {
	final MainActivity activity;
	
	MainRefreshCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShake() {
		try {
			if (!activity.getSlidingMenu().isSecondaryMenuShowing() && !activity.paused) {
				activity.getSlidingMenu().showSecondaryMenu();
			}
		} catch (Exception e) {
			Toast.makeText(activity, e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
