/*
 * Requests a summary for a content view together with that view's handle flag, with no cache. Each
 * loadSummary call queues a new request whose SummaryHandleCallback only forwards events to the
 * caller.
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
 * 请求带操作标记的摘要数据。
 */
public class SummaryHandleLoader {
	private static SummaryHandleLoader instance;

	public static SummaryHandleLoader getInstance() {
		if (instance == null) {
			instance = new SummaryHandleLoader();
		}
		return instance;
	}

	private SummaryHandleLoader() {
	}

	public void loadSummary(RequestQueue mQueue,
			ContentCallback<Summary> callback, ContentTargetView view) {
		fetchSummary(mQueue, callback, view);
	}

	private void fetchSummary(RequestQueue mQueue,
			ContentCallback<Summary> callback, ContentTargetView view) {
		JsonRequester<Summary> requester = new JsonRequester<Summary>();
		requester.setListener(new SummaryHandleCallback(this,
				callback));
		// The URL is built the same way as in the other summary loaders; only the parameters
		// differ, coming from the view id and getHandleFlag().
		String url = ImageUrlBuilder
				.buildSummaryUrl(ConfigManager.getInstance().getConfigUrl("th.jx.feed.summary"), view.getId());
		String params = ImageUrlBuilder.buildSummaryHandleParams(
				view.getId(), view.getHandleFlag());
		// 0：带json参数发送，1：不带参数发送
		switch (AppConstants.requestMode) {
		case 0: {
			requester.post(mQueue, url,
					JsonRequester.buildParams("json", params), Summary.class);
			break;
		}
		// In mode 1 the handle flag is not sent, so the request is built like a plain summary
		// request.
		case 1: {
			requester.get(mQueue, url, Summary.class);
			break;
		}
		}
	}
}
