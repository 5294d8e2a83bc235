/*
 * A Runnable that makes SummaryVideoActivity2 play its current URL each time it runs.
 */
package com.welravio.app.digitalcity.activity;

class SummaryVideoActivity2InitRunnable
	implements Runnable
{
	SummaryVideoActivity2InitRunnable(SummaryVideoActivity2 summaryvideoactivity2)
	{
		activity = summaryvideoactivity2;
	}

	@Override
	public void run()
	{
		activity.playCurrentUrl();
	}

	final SummaryVideoActivity2 activity;
}
