package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.video.Epg;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryVideoActivityNewEpgCallback
	implements ContentCallback<Epg>
{
	SummaryVideoActivityNewEpgCallback(SummaryVideoActivity_new summaryvideoactivity_new, int i, String s)
	{
		activity = summaryvideoactivity_new;
		position = i;
		name = s;
	}

	@Override
	public void onStart()
	{
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onResult(RequestResult requestresult, Epg epg)
	{
		// On success the content is shown and the EPG is passed to showEpg. On failure only the
		// introduction view appears, and the loading status is cleared.
		if (requestresult.isSuccess())
		{
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
			activity.contentView.setVisibility(0);
			activity.showEpg(epg, position, name);
			return;
		} else
		{
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
			activity.introductionView.setVisibility(0);
			return;
		}
	}

	final SummaryVideoActivity_new activity;
	final String name;
	final int position;
}
