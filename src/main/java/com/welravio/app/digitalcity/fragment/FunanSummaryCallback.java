/*
 * Loads a summary for the video fragment, setting its loading view to loading at the start. A
 * reply that arrives while the view exists sets it to done or failed.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class FunanSummaryCallback implements ContentCallback<Summary> {

	final FunanLeaderSpeech fragment;

	FunanSummaryCallback(FunanLeaderSpeech frag) {
		fragment = frag;
	}

	@Override
	public void onStart() {
		fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onResult(RequestResult result, Summary response) {
		if (!fragment.isViewDestroyed()) {
			if (result.isSuccess()) {
				fragment.loadingView.setStatus(LoadingView.STATUS_DONE);
				// The summary is drawn first and then stored in the fragment's field; a failed
				// request leaves any previously stored summary in place.
				fragment.showSummary(response);
				fragment.summary = response;
			} else {
				fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
			}
		}
	}

}
