/*
 * Passes full-screen changes from the media control to SummaryVideoActivity_Edu, which redoes its
 * layout for the current configuration.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;
import com.welravio.app.digitalcity.util.LogUtils;

class SummaryVideoActivityEduFullScreenListener
	implements MediaControl.OnFullScreenChangedListener
{
	SummaryVideoActivityEduFullScreenListener(SummaryVideoActivity_Edu summaryvideoactivity_edu)
	{
		activity = summaryvideoactivity_edu;
	}

	@Override
	public void onFullScreenChanged(final boolean fullscreen)
	{
		LogUtils.logDebug((new StringBuilder("play OnFullScreenChangedListener fullScreen=")).append(fullscreen).append(" mRequestedChangeOrientation=").append(activity.isFullScreenLayout).toString());
		// The activity's isFullScreenLayout flag, not the argument, decides whether the layout is
		// redone. The argument is only logged.
		if (activity.isFullScreenLayout)
			activity.applyLayoutForOrientation(activity.getResources().getConfiguration());
	}

	final SummaryVideoActivity_Edu activity;
}
