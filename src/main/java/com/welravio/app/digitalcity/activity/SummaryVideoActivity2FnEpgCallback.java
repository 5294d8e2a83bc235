/*
 * Handles an EPG request for SummaryVideoActivity2_fn. onStart shows loading. onSuccess passes a
 * non-null Epg to showEpg with the position and name captured here. onFinish ends loading and
 * reveals a view chosen from the result message.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.video.Epg;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryVideoActivity2FnEpgCallback
	implements RequestCallback<Epg>
{
	SummaryVideoActivity2FnEpgCallback(SummaryVideoActivity2_fn summaryvideoactivity2_fn, int i, String s)
	{
		activity = summaryvideoactivity2_fn;
		// position and name are kept unchanged only to be passed to showEpg.
		position = i;
		name = s;
	}

	@Override
	public void onFinish(ProviderResult providerresult)
	{
		// Both failure messages only reveal the introduction view, and clear the loading
		// status.
		if (providerresult.getMessage().equals("no_data"))
		{
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
			activity.introductionView.setVisibility(0);
			return;
		}
		if (providerresult.getMessage().equals("net_error"))
		{
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
			activity.introductionView.setVisibility(0);
			return;
		} else
		{
			// Every other message is treated as success, so the content view becomes visible (0 is
			// View.VISIBLE).
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
			activity.contentView.setVisibility(0);
			return;
		}
	}

	@Override
	public void onStart()
	{
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onSuccess(Epg epg)
	{
		if (epg != null)
		{
			activity.showEpg(epg, position, name);
			return;
		} else
		{
			// A null Epg is only logged, and showEpg is not called.
			LogUtils.logDebug("Get EPG error = null");
			return;
		}
	}

	final SummaryVideoActivity2_fn activity;
	final String name;
	final int position;
}
