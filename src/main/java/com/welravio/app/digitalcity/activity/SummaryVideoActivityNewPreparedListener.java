/*
 * Once the media is prepared, lets SummaryVideoActivity_new's control bar hide again and hides it
 * at once. This undoes the kept bar set on completion.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class SummaryVideoActivityNewPreparedListener
	implements MediaControl.OnPreparedListener
{
	SummaryVideoActivityNewPreparedListener(SummaryVideoActivity_new summaryvideoactivity_new)
	{
		activity = summaryvideoactivity_new;
	}

	@Override
	public void onPrepared()
	{
		activity.videoController.setKeepControlBar(false);
		activity.videoController.hideControlBar();
	}

	final SummaryVideoActivity_new activity;
}
