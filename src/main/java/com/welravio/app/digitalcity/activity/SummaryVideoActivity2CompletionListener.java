/*
 * When playback completes, takes SummaryVideoActivity2's controller out of full screen and keeps
 * its control bar shown. Nothing happens while the controller is null.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class SummaryVideoActivity2CompletionListener
	implements MediaControl.OnCompletionListener
{
	SummaryVideoActivity2CompletionListener(SummaryVideoActivity2 summaryvideoactivity2)
	{
		activity = summaryvideoactivity2;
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

	final SummaryVideoActivity2 activity;
}
