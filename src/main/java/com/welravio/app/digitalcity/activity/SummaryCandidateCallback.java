/*
 * Content callback loading a candidate summary. On success it marks the loading view done, shows
 * the data and caches it in activity.summary; on failure it marks the view failed.
 */
package com.welravio.app.digitalcity.activity;

import android.os.Build;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

/*package*/class SummaryCandidateCallback implements ContentCallback<Summary> {

	private final SummaryCandidateActivity activity;
	
	
	SummaryCandidateCallback(SummaryCandidateActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onStart() {
		// The loading state shows only while no summary is cached, so a reload leaves the loading
		// view as it is.
		if (activity.summary == null) {
			activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
		}
	}

	@Override
	public void onResult(RequestResult result, Summary data) {
		// From KitKat on, the platform isDestroyed is used; older versions check the activity's
		// own destroyed field.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT 
				? !activity.isDestroyed() : !activity.destroyed) {
			if (result.isSuccess()) {
				activity.loadingView.setStatus(LoadingView.STATUS_DONE);
				activity.showSummary(data);
				activity.summary = data;
			} else {
				activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
			}
		}
	}

}
