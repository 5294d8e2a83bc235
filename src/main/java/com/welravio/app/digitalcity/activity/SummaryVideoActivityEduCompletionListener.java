/*
 * When playback completes, takes SummaryVideoActivity_Edu's controller out of full screen and
 * keeps its control bar shown. Nothing happens while the controller is null.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class SummaryVideoActivityEduCompletionListener
	implements MediaControl.OnCompletionListener
{
	SummaryVideoActivityEduCompletionListener(SummaryVideoActivity_Edu summaryvideoactivity_edu)
	{
		activity = summaryvideoactivity_edu;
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

	final SummaryVideoActivity_Edu activity;
}
