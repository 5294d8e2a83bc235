/*
 * Play button listener for the single-video screen whose resume and pause callbacks both do
 * nothing, so these clicks cause no work in the activity.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.impl.CommonVideoController;

class SummaryVideoSinglePlayButtonListener implements CommonVideoController.OnClickPlayButtonListener {
	final SummaryVideoActivity_single activity;
	
	SummaryVideoSinglePlayButtonListener(SummaryVideoActivity_single activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClickToResum() {
	}
	
	@Override
	public void onClickToPause() {
	}
}
