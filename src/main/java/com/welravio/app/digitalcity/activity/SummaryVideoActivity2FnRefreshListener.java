/*
 * a() requests the next episode page for SummaryVideoActivity2_fn, so currentPage 2 asks for page
 * 3. Nothing is requested once hasMorePages is false.
 */
package com.welravio.app.digitalcity.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SummaryVideoActivity2FnRefreshListener
	implements PullToRefreshBase.c_2
{
	SummaryVideoActivity2FnRefreshListener(SummaryVideoActivity2_fn summaryvideoactivity2_fn)
	{
		activity = summaryvideoactivity2_fn;
	}

	@Override
	public void a()
	{
		if (activity.hasMorePages)
			activity.loadVideoEpisodes(activity.param, 1 + activity.currentPage);
	}

	final SummaryVideoActivity2_fn activity;
}
