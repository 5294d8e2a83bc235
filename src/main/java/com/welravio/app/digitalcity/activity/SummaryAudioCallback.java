/*
 * Request callback loading an audio summary. onFinish maps the result message to the loading
 * view's state, and onSuccess shows the summary only when its status is "success".
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.widget.LoadingView;

/*package*/class SummaryAudioCallback implements RequestCallback<Summary> {

	private final SummaryAudioActivity activity;
	
	
	SummaryAudioCallback(SummaryAudioActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onStart() {
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onFinish(ProviderResult result) {
		// A "no_data" message gives the empty state and "net_error" the failed state. Any other
		// message, including one on success, gives the done state.
		if (result.getMessage().equals("no_data")) {
			activity.loadingView.setStatus(LoadingView.STATUS_EMPTY);
		} else if (result.getMessage().equals("net_error")) {
			activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
		}  else {
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
		}
	}

	@Override
	public void onSuccess(Summary data) {
		if (data.getStatus().equals("success")) {
			activity.showSummary(data);
		}
	}

}
