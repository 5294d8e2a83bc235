/*
 * Requests a summary for a content view each time it is asked, with no cache. The reply reaches
 * the caller through SummaryLoaderCallback, which only forwards events.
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
 * 摘要数据的加载器。
 */
public class SummaryLoader {
	private static SummaryLoader instance;

	public static SummaryLoader getInstance() {
		if (instance == null) {
			instance = new SummaryLoader();
		}
		return instance;
	}

	private SummaryLoader() {
	}

	public void loadSummary(RequestQueue mQueue,
			ContentCallback<Summary> callback, ContentTargetView view) {
		fetchSummary(mQueue, callback, view);
	}

	private void fetchSummary(RequestQueue mQueue,
			ContentCallback<Summary> callback, ContentTargetView view) {
		JsonRequester<Summary> requester = new JsonRequester<Summary>();
		requester.setListener(new SummaryLoaderCallback(this,
				callback));
		// The URL is built from the summary feed address and the view id, the same way as in the
		// handle and extra loaders.
		String url = ImageUrlBuilder
				.buildSummaryUrl(ConfigManager.getInstance().getConfigUrl("th.jx.feed.summary"), view.getId());
		// Parameters are built from the whole view, not just its id.
		String params = ImageUrlBuilder.buildSummaryParams(view);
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

}
