/*
 * Loads the menu and keeps it in the shared instance's field. Non-refresh loads are answered from
 * that field at once. Misses and refreshes go through fetchMenu, whose MenuCallback stores the
 * reply before the caller sees it.
 */
package com.welravio.app.digitalcity.data;

import com.android.volley.RequestQueue;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.net.RequestResult;

/**
 * 菜单数据的加载器。
 */
public class MenuLoader {
	private static MenuLoader instance;
	/**
	 * Written by MenuCallback; null means the next non-refresh load fetches.
	 */
	Menu menu;

	private MenuLoader() {
	}

	public static MenuLoader getInstance() {
		if (instance == null) {
			instance = new MenuLoader();
		}
		return instance;
	}

	public void loadMenu(RequestQueue mQueue, ContentCallback<Menu> callback) {
		loadMenuOrCached(mQueue, callback, false);
	}

	public void loadMenuOrCached(RequestQueue mQueue,
			ContentCallback<Menu> callback, boolean refresh) {
		if (refresh) {
			fetchMenu(mQueue, callback);
		} else {
			// The local copy shadows the field, so the null check and the value passed on are the
			// same reference.
			Menu menu = this.menu;
			// A hit calls onResult synchronously without onStart. The callback must not be null
			// here.
			if (menu != null) {
				callback.onResult(new RequestResult(RequestResult.SUCCESS),
						menu);
			} else {
				fetchMenu(mQueue, callback);
			}
		}
	}

	private void fetchMenu(RequestQueue mQueue, ContentCallback<Menu> callback) {
		JsonRequester<Menu> requester = new JsonRequester<Menu>();
		requester.setListener(new MenuCallback(this,
				callback));
		// The menu URL comes from configuration unchanged, and the parameters take no input.
		String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.menu");
		String params = ImageUrlBuilder.buildMenuParams();
		// 0：带json参数发送，1：不带参数发送
		switch (AppConstants.requestMode) {
		case 0: {
			requester.post(mQueue, url,
					JsonRequester.buildParams("json", params), Menu.class);
			break;
		}
		case 1: {
			requester.get(mQueue, url, Menu.class);
			break;
		}
		}
	}
}
