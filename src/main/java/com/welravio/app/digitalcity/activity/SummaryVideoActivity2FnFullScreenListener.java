/*
 * Passes full-screen changes from the media control to SummaryVideoActivity2_fn, which redoes its
 * layout for the current configuration.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;
import com.welravio.app.digitalcity.util.LogUtils;

class SummaryVideoActivity2FnFullScreenListener
	implements MediaControl.OnFullScreenChangedListener
{
	SummaryVideoActivity2FnFullScreenListener(SummaryVideoActivity2_fn summaryvideoactivity2_fn)
	{
		activity = summaryvideoactivity2_fn;
	}

	@Override
	public void onFullScreenChanged(final boolean fullscreen)
	{
		LogUtils.logDebug((new StringBuilder("play OnFullScreenChangedListener fullScreen=")).append(fullscreen).append(" mRequestedChangeOrientation=").append(activity.fullScreenActive).toString());
		// The activity's fullScreenActive flag, not the argument, decides whether the layout is
		// redone. The argument is only logged.
		if (activity.fullScreenActive)
			activity.updateLayoutForOrientation(activity.getResources().getConfiguration());
	}

	final SummaryVideoActivity2_fn activity;
}
