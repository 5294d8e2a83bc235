/*
 * Reloads SummaryVideoActivity2_fn by menu type, compared without regard to case. "live" requests
 * the summary, "vod" reloads the current episode page, and any other menuId does nothing.
 */
package com.welravio.app.digitalcity.activity;

class SummaryVideoActivity2FnLoadRunnable
	implements Runnable
{
	SummaryVideoActivity2FnLoadRunnable(SummaryVideoActivity2_fn summaryvideoactivity2_fn)
	{
		activity = summaryvideoactivity2_fn;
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

	final SummaryVideoActivity2_fn activity;
}
