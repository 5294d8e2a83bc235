/*
 * Reacts to the media controller entering or leaving full screen. On entering, the video view is
 * stretched to the display height. Whenever the activity's fullScreen flag is set,
 * updateFullScreenState is reapplied with the current configuration.
 */
package com.welravio.app.digitalcity.activity;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.garlavo.media.control.MediaControl;
import com.welravio.app.digitalcity.util.LogUtils;

/*package*/class SummaryCandidateFullScreenListener implements MediaControl.OnFullScreenChangedListener {

	private final SummaryCandidateActivity activity;
	
	
	SummaryCandidateFullScreenListener(SummaryCandidateActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onFullScreenChanged(boolean isFullScreen) {
		LogUtils.logDebug("充满全屏：" + isFullScreen);
		if (isFullScreen) {
			ViewGroup.LayoutParams layoutParams = activity.videoView.getLayoutParams();
			DisplayMetrics outMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			// Only the height changes; the width keeps whatever the layout params already held.
			layoutParams.height = outMetrics.heightPixels;
			activity.videoView.setLayoutParams(layoutParams);
		}
		if (activity.fullScreen) {
			activity.updateFullScreenState(activity.getResources().getConfiguration());
		}
		 
	}

}
