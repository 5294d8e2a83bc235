/*
 * Once-a-second recording timer: each run either stops recording once elapsedSeconds reaches
 * maxSeconds, or schedules itself again and shows the increased count.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

class VideoRecodeTimerTask implements Runnable {
	final VideoRecodeActivity activity;
	
	VideoRecodeTimerTask(VideoRecodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.elapsedSeconds >= activity.maxSeconds) {
			activity.stopRecording();
			activity.isRecording = false;
			activity.toggleButton.setSelected(false);
			activity.timerContainer.setVisibility(View.GONE);
			activity.stopTimer();
		} else {
			// The next tick is posted before the update; once running is false, no further tick is
			// scheduled and the timer ends after this one.
			if (activity.running) {
				activity.timerText.postDelayed(this, 1000);
			}
			activity.elapsedSeconds++;
			// Only the seconds field is filled, zero-padded below 10: 7 gives "00:00:07" and 42
			// gives "00:00:42".
			String display = "00:00:" + (activity.elapsedSeconds < 10 ? "0" + activity.elapsedSeconds : "" + activity.elapsedSeconds);
			activity.timerText.setText(display);
		}
	}
}
