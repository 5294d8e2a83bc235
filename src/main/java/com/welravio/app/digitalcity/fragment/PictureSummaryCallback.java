/*
 * Loads a picture summary into the fragment and maps the outcome onto its loading view. The view
 * shows loading at the start, then done plus showSummary on success, or empty or failed for the
 * two known failure messages.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.widget.LoadingView;

class PictureSummaryCallback implements RequestCallback<Summary> {

	final PictureViewFragment fragment;

	PictureSummaryCallback(PictureViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onFinish(ProviderResult providerResult) {
		if (providerResult.getStatus().equals("failure")) {

			// "no_data" shows the empty state and "net_error" the failed state; any other failure
			// message leaves the view showing loading.
			if (providerResult.getMessage().equals("no_data")) {
				fragment.loadingView.setStatus(LoadingView.STATUS_EMPTY);
			} else if (providerResult.getMessage().equals("net_error")) {
				fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
			}
		}
	}

	@Override
	public void onSuccess(Summary result) {
		fragment.loadingView.setStatus(LoadingView.STATUS_DONE);
		fragment.showSummary(result);
	}
}
