/*
 * Handles one page of a video-episode request for SummaryVideoActivity2_fn, where position is the
 * page number. Only page 0 drives the loading view and hides or shows contentView. Later pages can
 * only clear hasMorePages, which the refresh listener checks before it requests the next page.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.VideoEpisode;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryVideoActivity2FnEpisodeCallback
	implements RequestCallback<VideoEpisode>
{
	SummaryVideoActivity2FnEpisodeCallback(SummaryVideoActivity2_fn summaryvideoactivity2_fn, int i)
	{
		activity = summaryvideoactivity2_fn;
		position = i;
	}

	@Override
	public void onFinish(ProviderResult providerresult)
	{
		// The first page drives the loading view; later pages only stop paging on failure
		if (position == 0)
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
			}
		} else
		if (providerresult.getStatus().equals("failure"))
			activity.hasMorePages = false;
	}

	@Override
	public void onStart()
	{
		if (position == 0)
		{
			activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
			// 8 is View.GONE, so the list stays hidden while the first page loads.
			activity.contentView.setVisibility(8);
		}
	}

	@Override
	public void onSuccess(VideoEpisode videoepisode)
	{
		// Episodes are applied only when their status is "success". Any other status is dropped
		// with no view change.
		if (videoepisode.getStatus().equals("success"))
			activity.applyVideoEpisode(videoepisode);
	}

	final SummaryVideoActivity2_fn activity;
	final int position;
}
