/*
 * Passes full-screen changes from the media control to SummaryVideoActivity2, which redoes its
 * layout for the current configuration.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;
import com.welravio.app.digitalcity.util.LogUtils;

class SummaryVideoActivity2FullScreenListener
	implements MediaControl.OnFullScreenChangedListener
{
	SummaryVideoActivity2FullScreenListener(SummaryVideoActivity2 summaryvideoactivity2)
	{
		activity = summaryvideoactivity2;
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

	final SummaryVideoActivity2 activity;
}
