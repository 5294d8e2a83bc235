/*
 * Volley listener that receives the summary as a JSONArray, marks loading done and hands the array
 * to showSummary.
 */
package com.welravio.app.digitalcity.activity;

import com.android.volley.Response;

import org.json.JSONArray;

import com.welravio.app.digitalcity.widget.LoadingView;

// 数据获取完毕的回调函数
class HfSummaryResponseListener implements
		Response.Listener<JSONArray> {
	final HfSummaryQuestionActivity activity;
	
	HfSummaryResponseListener(HfSummaryQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONArray response) {
		// When isDestroyedFlag reports true, the response is dropped, so a late reply does not
		// touch a finished screen's views.
		if (!activity.isDestroyedFlag()) {
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
			activity.showSummary(response);
		}
	}
}
