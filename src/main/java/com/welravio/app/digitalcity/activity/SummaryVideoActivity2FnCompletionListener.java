/*
 * When playback completes, takes SummaryVideoActivity2_fn's controller out of full screen and
 * keeps its control bar shown. Nothing happens while the controller is null.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class SummaryVideoActivity2FnCompletionListener
	implements MediaControl.OnCompletionListener
{
	SummaryVideoActivity2FnCompletionListener(SummaryVideoActivity2_fn summaryvideoactivity2_fn)
	{
		activity = summaryvideoactivity2_fn;
	}

	@Override
	public void onCompletion()
	{
		if (activity.videoController != null)
		{
			activity.videoController.setFullScreen(false);
			activity.videoController.setKeepControlBar(true);
		}
	}

	final SummaryVideoActivity2_fn activity;
}
