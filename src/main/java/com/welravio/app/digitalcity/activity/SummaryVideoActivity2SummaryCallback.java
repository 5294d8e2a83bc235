/*
 * Drives SummaryVideoActivity2's views around a summary request. onStart shows loading and hides
 * content. onFinish maps the result message to an empty, failed or done state. onSuccess applies
 * the summary only when its status is "success".
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryVideoActivity2SummaryCallback
	implements RequestCallback<Summary>
{
	SummaryVideoActivity2SummaryCallback(SummaryVideoActivity2 summaryvideoactivity2)
	{
		activity = summaryvideoactivity2;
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
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
			activity.contentView.setVisibility(0);
			// Success shows both the content and trunLiveButton (0 is View.VISIBLE), whereas the
			// _fn variant hides that button.
			activity.trunLiveButton.setVisibility(0);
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

	final SummaryVideoActivity2 activity;
}
