/*
 * Shows a summary in SummaryVideoActivity_new through a single onResult. Success ends loading,
 * shows content, hides trunLiveButton and applies the summary. Any failure only sets the failed
 * state, with no separate empty case.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryVideoActivityNewSummaryCallback
	implements ContentCallback<Summary>
{
	SummaryVideoActivityNewSummaryCallback(SummaryVideoActivity_new summaryvideoactivity_new)
	{
		activity = summaryvideoactivity_new;
	}

	@Override
	public void onStart()
	{
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
		// 8 is View.GONE, so content stays hidden until a successful result shows it.
		activity.contentView.setVisibility(8);
	}

	@Override
	public void onResult(RequestResult requestresult, Summary summary)
	{
		if (requestresult.isSuccess())
		{
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
			activity.contentView.setVisibility(0);
			activity.trunLiveButton.setVisibility(8);
			activity.applySummary(summary);
			return;
		} else
		{
			activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
			return;
		}
	}

	final SummaryVideoActivity_new activity;
}
