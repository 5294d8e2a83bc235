/*
 * Requests a summary for a content view with caller-supplied extra arguments; nothing is cached,
 * so each call builds and queues a new request. The URL comes from the summary feed address and
 * the view id. buildUrl turns the view and the extra arguments into the JSON parameters.
 */
package com.welravio.app.digitalcity.data;

import com.android.volley.RequestQueue;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.JsonRequester;

/**
 * 带额外参数加载摘要数据。
 */
public class SummaryExtraLoader {
	private static SummaryExtraLoader instance;

	public static SummaryExtraLoader getInstance() {
		if (instance == null) {
			instance = new SummaryExtraLoader();
		}
		return instance;
	}

	private SummaryExtraLoader() {
	}

	public void loadSummaryWithExtras(RequestQueue mQueue,
			ContentCallback<Summary> callback, ContentTargetView view,
			String... extraArgs) {
		// With no extra arguments, an empty array is passed on to the parameter builder.
		fetchSummary(mQueue, callback, view, extraArgs);
	}

	private void fetchSummary(RequestQueue mQueue,
			ContentCallback<Summary> callback, ContentTargetView view,
			String... extraArgs) {
		JsonRequester<Summary> requester = new JsonRequester<Summary>();
		requester.setListener(new SummaryExtraCallback(this,
				callback));
		String url = ImageUrlBuilder
				.buildSummaryUrl(ConfigManager.getInstance().getConfigUrl("th.jx.feed.summary"), view.getId());
		String params = buildUrl(view, extraArgs);
		// 0：带json参数发送，1：不带参数发送
		switch (AppConstants.requestMode) {
		case 0: {
			requester.post(mQueue, url,
					JsonRequester.buildParams("json", params), Summary.class);
			break;
		}
		case 1: {
			requester.get(mQueue, url, Summary.class);
			break;
		}
		}
	}

	/**
	 * This builds the request parameters, not the URL, and they are sent only in mode 0.
	 */
	protected String buildUrl(ContentTargetView view, String... args) {
		return ImageUrlBuilder.buildSummaryExtraParams(view, args);
	}
}
