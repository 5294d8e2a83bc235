/*
 * Reacts to full-screen changes from the player: it logs the new state and keeps full screen on
 * landscape enabled for the video view. It reapplies the layout for the current configuration only
 * when isFullScreenLayout is set.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;
import com.welravio.app.digitalcity.util.LogUtils;

class SummaryVideoSingleFullScreenListener implements MediaControl.OnFullScreenChangedListener {
	final SummaryVideoActivity_single activity;

	SummaryVideoSingleFullScreenListener(SummaryVideoActivity_single activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFullScreenChanged(boolean fullScreen) {
		LogUtils.logDebug("play OnFullScreenChangedListener fullScreen=" + fullScreen + " mRequestedChangeOrientation=" + activity.isFullScreenLayout);
		activity.videoView.setFullScreenOnLandscape(true);
		if (activity.isFullScreenLayout) {
			activity.applyLayoutForOrientation(activity.getResources().getConfiguration());
		}
	}
}
