/*
 * Content callback for loading a video summary: on start it hides the content view and shows the
 * loading state. A successful result marks loading done, reveals the content and passes the
 * summary to showSummary; a failure shows the failed state and leaves the content hidden.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryVideoNewCallback implements ContentCallback<Summary> {
	final SummaryVideoActivity_new activity;
	
	SummaryVideoNewCallback(SummaryVideoActivity_new activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
		activity.contentView.setVisibility(View.GONE);
	}
	
	@Override
	public void onResult(RequestResult result, Summary serviceSummary) {
		if (result.isSuccess()) {
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
			activity.contentView.setVisibility(View.VISIBLE);
			activity.showSummary(serviceSummary);
		} else {
			activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
		}
	}
}
