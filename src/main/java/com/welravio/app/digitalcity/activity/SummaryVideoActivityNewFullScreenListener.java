/*
 * Passes full-screen changes from the media control to SummaryVideoActivity_new, which redoes its
 * layout for the current configuration.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;
import com.welravio.app.digitalcity.util.LogUtils;

class SummaryVideoActivityNewFullScreenListener
	implements MediaControl.OnFullScreenChangedListener
{
	SummaryVideoActivityNewFullScreenListener(SummaryVideoActivity_new summaryvideoactivity_new)
	{
		activity = summaryvideoactivity_new;
	}

	@Override
	public void onFullScreenChanged(final boolean fullscreen)
	{
		LogUtils.logDebug((new StringBuilder("play OnFullScreenChangedListener fullScreen=")).append(fullscreen).append(" mRequestedChangeOrientation=").append(activity.fullScreen).toString());
		// The activity's own fullScreen flag, not the argument, decides whether the layout is
		// redone. The argument is only logged.
		if (activity.fullScreen)
			activity.adjustLayoutForOrientation(activity.getResources().getConfiguration());
	}

	final SummaryVideoActivity_new activity;
}
