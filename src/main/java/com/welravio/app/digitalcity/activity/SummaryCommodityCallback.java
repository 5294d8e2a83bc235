/*
 * Request callback loading a commodity summary. The loading view shows loading on start, and
 * success marks it done and shows the summary.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.widget.LoadingView;

/*package*/class SummaryCommodityCallback implements RequestCallback<Summary> {

	private final SummaryCommodityActivity activity;
	
	
	SummaryCommodityCallback(SummaryCommodityActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onStart() {
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onFinish(ProviderResult result) {
		// Only a "failure" status changes the view here: "no_data" gives the empty state and
		// "net_error" the failed state. Any other failure message leaves the view's state
		// unchanged.
		if (result.getStatus().equals("failure")) {
			if (result.getMessage().equals("no_data")) {
				activity.loadingView.setStatus(LoadingView.STATUS_EMPTY);
			} else if (result.getMessage().equals("net_error")) {
				activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
			}
		}
	}

	@Override
	public void onSuccess(Summary data) {
		activity.loadingView.setStatus(LoadingView.STATUS_DONE);
		activity.showSummary(data);
	}

}
