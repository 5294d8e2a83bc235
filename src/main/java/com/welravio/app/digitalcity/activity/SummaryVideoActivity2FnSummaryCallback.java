/*
 * Drives SummaryVideoActivity2_fn's views around a summary request. onStart shows loading and
 * hides content. onFinish maps the result message to an empty, failed or done state. onSuccess
 * applies the summary only when its status is "success".
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryVideoActivity2FnSummaryCallback
	implements RequestCallback<Summary>
{
	SummaryVideoActivity2FnSummaryCallback(SummaryVideoActivity2_fn summaryvideoactivity2_fn)
	{
		activity = summaryvideoactivity2_fn;
	}

	@Override
	public void onFinish(ProviderResult providerresult)
	{
		if (providerresult.getMessage().equals("no_data"))
			activity.loadingView.setStatus(LoadingView.STATUS_EMPTY);
		else
		if (providerresult.getMessage().equals("net_error"))
			activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
		else
		{
			// Success shows content and hides trunLiveButton (8 is View.GONE), whereas
			// SummaryVideoActivity2's callback shows that button.
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
			activity.contentView.setVisibility(0);
			activity.trunLiveButton.setVisibility(8);
		}
	}

	@Override
	public void onStart()
	{
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
		activity.contentView.setVisibility(8);
	}

	@Override
	public void onSuccess(Summary summary)
	{
		if (summary.getStatus().equals("success"))
			activity.applySummary(summary);
	}

	final SummaryVideoActivity2_fn activity;
}
