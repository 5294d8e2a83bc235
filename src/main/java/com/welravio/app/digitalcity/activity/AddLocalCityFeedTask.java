package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.api.ConfigManager;

/**
 * Gives the page its feed url: a new item gets a placeholder, an edited item its summary.
 */
class AddLocalCityFeedTask implements Runnable {
	final AddLocalCityActivity activity;

	AddLocalCityFeedTask(AddLocalCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The config value is placed inside single quotes in the script call.
		final String token = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content");
		if (activity.localMode == AddLocalCityActivity.MODE_DEFAULT) {
			activity.webView.loadUrl("javascript:getUrls('test','" + token + "')");
		} else if (activity.localMode == AddLocalCityActivity.MODE_SUMMARY) {
			activity.submit();
		}
	}
}
