/*
 * A Runnable that makes SummaryVideoActivity play its current URL each time it runs.
 */
package com.welravio.app.digitalcity.activity;

class SummaryInitRunnable
	implements Runnable
{
	SummaryInitRunnable(SummaryVideoActivity summaryvideoactivity)
	{
		activity = summaryvideoactivity;
	}

	@Override
	public void run()
	{
		activity.playCurrentUrl();
	}

	final SummaryVideoActivity activity;
}
