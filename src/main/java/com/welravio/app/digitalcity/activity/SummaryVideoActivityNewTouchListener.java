/*
 * Maps a vertical scroll on the controller to the volume indicator's progress as the fraction
 * times 100, so 0.5 gives 50. Nothing happens when there is no indicator.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.impl.CommonVideoController;

class SummaryVideoActivityNewTouchListener
	implements CommonVideoController.OnControllerTouchLinstener
{
	SummaryVideoActivityNewTouchListener(SummaryVideoActivity_new summaryvideoactivity_new)
	{
		activity = summaryvideoactivity_new;
	}

	@Override
	public void onScrollVertically(float f, int i)
	{
		if (activity.volumeIndicator != null)
			activity.volumeIndicator.setProgress(100F * f);
	}

	final SummaryVideoActivity_new activity;
}
