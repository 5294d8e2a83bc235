/*
 * a() requests the next episode page for SummaryVideoActivity2, so currentPage 2 asks for page 3.
 * Nothing is requested once hasMorePages is false.
 */
package com.welravio.app.digitalcity.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SummaryVideoActivity2RefreshListener
	implements PullToRefreshBase.c_2
{
	SummaryVideoActivity2RefreshListener(SummaryVideoActivity2 summaryvideoactivity2)
	{
		activity = summaryvideoactivity2;
	}

	@Override
	public void a()
	{
		if (activity.hasMorePages)
			activity.loadVideoEpisodes(activity.param, 1 + activity.currentPage);
	}

	final SummaryVideoActivity2 activity;
}
