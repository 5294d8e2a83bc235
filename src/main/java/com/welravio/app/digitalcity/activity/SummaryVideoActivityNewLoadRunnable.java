/*
 * Reloads SummaryVideoActivity_new by menu type, compared without regard to case. "live" calls
 * loadSummary, "vod" calls reloadSummary, and any other menuId does nothing.
 */
package com.welravio.app.digitalcity.activity;

class SummaryVideoActivityNewLoadRunnable
	implements Runnable
{
	SummaryVideoActivityNewLoadRunnable(SummaryVideoActivity_new summaryvideoactivity_new)
	{
		activity = summaryvideoactivity_new;
	}

	@Override
	public void run()
	{
		if (activity.menuId.equalsIgnoreCase("live"))
			activity.loadSummary();
		else
		if (activity.menuId.equalsIgnoreCase("vod"))
			activity.reloadSummary();
	}

	final SummaryVideoActivity_new activity;
}
