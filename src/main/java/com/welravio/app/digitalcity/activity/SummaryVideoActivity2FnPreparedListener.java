/*
 * Once the media is prepared, lets SummaryVideoActivity2_fn's control bar hide again and hides it
 * at once. This undoes the kept bar set by the completion listener.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class SummaryVideoActivity2FnPreparedListener
	implements MediaControl.OnPreparedListener
{
	SummaryVideoActivity2FnPreparedListener(SummaryVideoActivity2_fn summaryvideoactivity2_fn)
	{
		activity = summaryvideoactivity2_fn;
	}

	@Override
	public void onPrepared()
	{
		activity.videoController.setKeepControlBar(false);
		activity.videoController.hideControlBar();
	}

	final SummaryVideoActivity2_fn activity;
}
