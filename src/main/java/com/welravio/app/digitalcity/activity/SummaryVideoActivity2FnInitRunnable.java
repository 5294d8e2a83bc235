/*
 * A Runnable that makes SummaryVideoActivity2_fn play its current URL each time it runs.
 */
package com.welravio.app.digitalcity.activity;

class SummaryVideoActivity2FnInitRunnable
	implements Runnable
{
	SummaryVideoActivity2FnInitRunnable(SummaryVideoActivity2_fn summaryvideoactivity2_fn)
	{
		activity = summaryvideoactivity2_fn;
	}

	@Override
	public void run()
	{
		activity.playCurrentUrl();
	}

	final SummaryVideoActivity2_fn activity;
}
