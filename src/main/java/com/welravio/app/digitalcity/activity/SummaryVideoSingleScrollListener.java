/*
 * Handles vertical drags on the video controller: it logs both values and shows the drag fraction
 * on the volume indicator, scaled by 100, so 0.35 becomes 35. The indicator update is skipped when
 * volumeIndicator is null.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.impl.CommonVideoController;
import com.welravio.app.digitalcity.util.LogUtils;

class SummaryVideoSingleScrollListener implements CommonVideoController.OnControllerTouchLinstener {
	final SummaryVideoActivity_single activity;
	
	SummaryVideoSingleScrollListener(SummaryVideoActivity_single activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollVertically(float percent, int scroll) {
		LogUtils.logWithTag("jdoe", "percent=" + percent + " value=" + scroll);
		if (activity.volumeIndicator != null) {
			activity.volumeIndicator.setPercent(percent * 100);
		}
	}
}
