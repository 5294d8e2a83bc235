/*
 * When playback completes, takes SummaryVideoActivity_new's controller out of full screen and
 * keeps its control bar shown. Nothing happens while the controller is null.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class SummaryVideoActivityNewCompletionListener
	implements MediaControl.OnCompletionListener
{
	SummaryVideoActivityNewCompletionListener(SummaryVideoActivity_new summaryvideoactivity_new)
	{
		activity = summaryvideoactivity_new;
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

	final SummaryVideoActivity_new activity;
}
