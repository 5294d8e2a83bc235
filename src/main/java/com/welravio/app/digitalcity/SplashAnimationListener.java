/*
 * Ends the splash phase: when the fade finishes it clears splashRunning first, because the
 * follow-up methods do nothing while that flag is set, and then calls onSplashFinished.
 */
package com.welravio.app.digitalcity;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {

	final StartActivity activity;

	SplashAnimationListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.splashRunning = false;
		activity.onSplashFinished();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
