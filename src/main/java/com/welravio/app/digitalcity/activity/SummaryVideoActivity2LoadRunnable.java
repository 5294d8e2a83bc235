/*
 * Reloads SummaryVideoActivity2 by menu type, compared without regard to case. "live" requests the
 * summary, "vod" reloads the current episode page, and any other menuId does nothing.
 */
package com.welravio.app.digitalcity.activity;

class SummaryVideoActivity2LoadRunnable
	implements Runnable
{
	SummaryVideoActivity2LoadRunnable(SummaryVideoActivity2 summaryvideoactivity2)
	{
		activity = summaryvideoactivity2;
	}

	@Override
	public void run()
	{
		if (activity.menuId.equalsIgnoreCase("live"))
			activity.requestSummary();
		else
		if (activity.menuId.equalsIgnoreCase("vod"))
			activity.loadVideoEpisodes(activity.param, activity.currentPage);
	}

	final SummaryVideoActivity2 activity;
}
