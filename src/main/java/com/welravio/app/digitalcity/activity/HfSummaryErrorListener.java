/*
 * Volley error listener that puts the summary screen's LoadingView into its failed state whenever
 * the summary request fails, whatever the error.
 */
package com.welravio.app.digitalcity.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.welravio.app.digitalcity.widget.LoadingView;

// 数据获取失败的回调函数
class HfSummaryErrorListener implements Response.ErrorListener {
	final HfSummaryQuestionActivity activity;
	
	HfSummaryErrorListener(HfSummaryQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
	}
}
