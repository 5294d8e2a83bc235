/*
 * When playback completes, this leaves full screen and keeps the control bar showing; it does
 * nothing if the activity has no videoController.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class SummaryVideoSingleCompletionListener implements MediaControl.OnCompletionListener {
	final SummaryVideoActivity_single activity;
	
	SummaryVideoSingleCompletionListener(SummaryVideoActivity_single activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCompletion() {
		if (activity.videoController != null) {
			activity.videoController.setFullScreen(false);
			activity.videoController.setKeepControlBar(true);
		}
	}
}
