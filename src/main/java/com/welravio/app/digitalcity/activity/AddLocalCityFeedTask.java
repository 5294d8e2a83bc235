package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.api.ConfigManager;

/**
 * Either asks the page for its feed urls or submits the feed, depending on mode.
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
		if (activity.mode == AddLocalCityActivity.MODE_FEED) {
			activity.webView.loadUrl("javascript:getUrls('test','" + token + "')");
		} else if (activity.mode == AddLocalCityActivity.MODE_WEB) {
			activity.submitFeed();
		}
	}
}
