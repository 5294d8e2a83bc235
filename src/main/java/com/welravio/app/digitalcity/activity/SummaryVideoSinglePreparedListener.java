/*
 * Once the player is prepared, this stops forcing the control bar to stay visible and hides it;
 * videoController must be non-null by then.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class SummaryVideoSinglePreparedListener implements MediaControl.OnPreparedListener {
	final SummaryVideoActivity_single activity;
	
	SummaryVideoSinglePreparedListener(SummaryVideoActivity_single activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPrepared() {
		activity.videoController.setKeepControlBar(false);
		activity.videoController.hideControlBar();
	}
}
