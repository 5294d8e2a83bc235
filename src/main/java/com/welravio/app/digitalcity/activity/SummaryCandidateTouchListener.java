/*
 * Turns vertical scrolls on the video controller into volume changes by passing oldTouchY times
 * 100 to volumeBar.adjust when a volume bar exists; the side argument is not read.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.impl.CommonVideoController;

/*package*/class SummaryCandidateTouchListener implements CommonVideoController.OnControllerTouchLinstener {

	private final SummaryCandidateActivity activity;
	
	
	SummaryCandidateTouchListener(SummaryCandidateActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onScrollVertically(float oldTouchY, int side) {
		if (activity.volumeBar != null) {
			activity.volumeBar.adjust(100 * oldTouchY);	
		}
	}

}
