/*
 * Turns a vertical scroll on the video controller into the volume indicator's progress. The
 * fraction f is multiplied by 100, so 0.35 becomes 35.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.impl.CommonVideoController;
import com.welravio.app.digitalcity.util.LogUtils;

class SummaryVideoActivityEduTouchListener
	implements CommonVideoController.OnControllerTouchLinstener
{
	SummaryVideoActivityEduTouchListener(SummaryVideoActivity_Edu summaryvideoactivity_edu)
	{
		activity = summaryvideoactivity_edu;
	}

	@Override
	public void onScrollVertically(float f, int i)
	{
		LogUtils.logWithTag("jdoe", (new StringBuilder("percent=")).append(f).append(" value=").append(i).toString());
		// Both values are logged first. Without an indicator the scroll has no effect here.
		if (activity.volumeIndicator != null)
			activity.volumeIndicator.setProgress(100F * f);
	}

	final SummaryVideoActivity_Edu activity;
}
