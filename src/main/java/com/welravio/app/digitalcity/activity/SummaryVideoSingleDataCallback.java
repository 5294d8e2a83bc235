/*
 * Request callback for the single-video summary: onStart hides the content and shows loading, and
 * onSuccess hands only a summary with status "success" to onSummaryLoaded. onFinish then sets the
 * final view state from the ProviderResult message.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryVideoSingleDataCallback implements RequestCallback<Summary> {
	final SummaryVideoActivity_single activity;
	
	SummaryVideoSingleDataCallback(SummaryVideoActivity_single activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
		activity.contentView.setVisibility(View.GONE);
	}
	
	@Override
	public void onSuccess(Summary summary) {
		if (summary.getStatus() != null && summary.getStatus().equals("success")) {
			activity.onSummaryLoaded(summary);
		}
	}

	@Override
	public void onFinish(ProviderResult pr) {
		// A null message leaves the view in the loading state; "no_data" shows empty, "net_error"
		// shows failed, and any other message counts as done and reveals the content.
		if (pr.getMessage() != null) {
			if (pr.getMessage().equals("no_data")) {
				activity.loadingView.setStatus(LoadingView.STATUS_EMPTY);
			} else if (pr.getMessage().equals("net_error")) {
				activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
			} else {
				activity.loadingView.setStatus(LoadingView.STATUS_DONE);
				activity.contentView.setVisibility(View.VISIBLE);
			}
		}
	}
}
