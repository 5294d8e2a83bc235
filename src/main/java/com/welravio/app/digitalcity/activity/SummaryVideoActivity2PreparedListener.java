/*
 * Once the media is prepared, lets SummaryVideoActivity2's control bar hide again and hides it at
 * once. This undoes the kept bar set on completion.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class SummaryVideoActivity2PreparedListener
	implements MediaControl.OnPreparedListener
{
	SummaryVideoActivity2PreparedListener(SummaryVideoActivity2 summaryvideoactivity2)
	{
		activity = summaryvideoactivity2;
	}

	@Override
	public void onPrepared()
	{
		activity.videoController.setKeepControlBar(false);
		activity.videoController.hideControlBar();
	}

	final SummaryVideoActivity2 activity;
}
