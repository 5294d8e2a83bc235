/*
 * Once the media is prepared, lets SummaryVideoActivity_Edu's control bar hide again and hides it
 * at once. This undoes the kept bar set on completion.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class SummaryVideoActivityEduPreparedListener
	implements MediaControl.OnPreparedListener
{
	SummaryVideoActivityEduPreparedListener(SummaryVideoActivity_Edu summaryvideoactivity_edu)
	{
		activity = summaryvideoactivity_edu;
	}

	@Override
	public void onPrepared()
	{
		activity.videoController.setKeepControlBar(false);
		activity.videoController.hideControlBar();
	}

	final SummaryVideoActivity_Edu activity;
}
