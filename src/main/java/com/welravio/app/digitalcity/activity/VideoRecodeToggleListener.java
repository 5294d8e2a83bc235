/*
 * Record button toggle: isRecording picks the branch. One branch starts recording, selects the
 * button, shows the timer and starts it; the other undoes all four when a recording is already
 * running.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

class VideoRecodeToggleListener implements View.OnClickListener {
	final VideoRecodeActivity activity;

	VideoRecodeToggleListener(VideoRecodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.isRecording) {
			activity.startRecording();
			activity.isRecording = true;
			activity.toggleButton.setSelected(true);
			activity.timerContainer.setVisibility(View.VISIBLE);
			activity.startTimer();
		} else {
			activity.stopRecording();
			activity.isRecording = false;
			activity.toggleButton.setSelected(false);
			activity.timerContainer.setVisibility(View.GONE);
			activity.stopTimer();
		}
	}
}
