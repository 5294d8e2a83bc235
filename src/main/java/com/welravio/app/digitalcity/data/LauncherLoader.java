/*
 * Fetches the launcher configuration and keeps it in a single field of the shared lazily created
 * instance. Non-refresh loads return the stored value synchronously. Otherwise fetchLauncher
 * queues a request whose LauncherCallback saves the reply before passing it to the caller.
 */
package com.welravio.app.digitalcity.data;

import com.android.volley.RequestQueue;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.launcher.Launcher;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.net.RequestResult;

/**
 * Launcher数据的加载器，加载后缓存在这里。
 */
public class LauncherLoader {
	private static LauncherLoader instance;
	/**
	 * Null until a reply arrives; a null reply keeps later non-refresh loads going to the network.
	 */
	Launcher launcher;

	private LauncherLoader() {
	}

	public static LauncherLoader getInstance() {
		if (instance == null) {
			instance = new LauncherLoader();
		}
		return instance;
	}

	public void loadLauncher(RequestQueue mQueue,
			ContentCallback<Launcher> callback) {
		loadLauncherOrCached(mQueue, callback, false);
	}

	public void loadLauncherOrCached(RequestQueue mQueue,
			ContentCallback<Launcher> callback, boolean refresh) {
		// Refreshing keeps the old value visible to other callers until the new reply is stored.
		if (refresh) {
			fetchLauncher(mQueue, callback);
		} else {
			Launcher config = launcher;
			// A hit answers synchronously with onResult only, without onStart. The callback
			// must not be null here.
			if (config != null) {
				callback.onResult(new RequestResult(RequestResult.SUCCESS),
						config);
			} else {
				fetchLauncher(mQueue, callback);
			}
		}
	}

	private void fetchLauncher(RequestQueue mQueue,
			ContentCallback<Launcher> callback) {
		JsonRequester<Launcher> requester = new JsonRequester<Launcher>();
		requester.setListener(new LauncherCallback(this,
				callback));
		// The URL is the configured launcher feed address as is, with no id appended.
		String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.launcher");
		String params = ImageUrlBuilder.buildLauncherParams();
		// 0：带json参数发送，1：不带参数发送
		switch (AppConstants.requestMode) {
		case 0: {
			requester.post(mQueue, url,
					JsonRequester.buildParams("json", params), Launcher.class);
			break;
		}
		case 1: {
			requester.get(mQueue, url, Launcher.class);
			break;
		}
		}
	}
}
