/*
 * Loads the category tree for a menu view and keeps one Category per MenuTargetView in a map held
 * by the shared lazily created instance. A non-refresh load answers from the map when the entry
 * exists. Otherwise fetchCategory queues a request whose CategoryCallback writes the reply into
 * the map before handing it to the caller.
 */
package com.welravio.app.digitalcity.data;

import com.android.volley.RequestQueue;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.net.RequestResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类的加载器，加载过的分类数据按菜单缓存在这里。
 */
public class CategoryLoader {
	private static CategoryLoader instance;
	/**
	 * Keyed by MenuTargetView, so lookups depend on its equals and hashCode.
	 * CategoryCallback.onResult fills it, and nothing in this class removes entries.
	 */
	Map<MenuTargetView, Category> categoryCache;

	public static CategoryLoader getInstance() {
		if (instance == null) {
			instance = new CategoryLoader();
		}
		return instance;
	}

	private CategoryLoader() {
		categoryCache = new HashMap<MenuTargetView, Category>();
	}

	public void loadCategory(RequestQueue mQueue,
			ContentCallback<Category> callback, MenuTargetView view) {
		loadCategoryOrCached(mQueue, callback, view, false);
	}

	public void loadCategoryOrCached(RequestQueue mQueue,
			ContentCallback<Category> callback, MenuTargetView view,
			boolean refresh) {
		// A refresh does not drop the old entry; it stays visible until the new reply replaces it.
		if (refresh) {
			fetchCategory(mQueue, callback, view);
		} else {
			Category category = categoryCache.get(view);
			// A hit answers synchronously with onResult only, without onStart. The callback
			// must not be null here.
			if (category != null) {
				callback.onResult(new RequestResult(RequestResult.SUCCESS),
						category);
			} else {
				fetchCategory(mQueue, callback, view);
			}
		}
	}

	private void fetchCategory(RequestQueue mQueue,
			ContentCallback<Category> callback, MenuTargetView view) {
		JsonRequester<Category> callBack = new JsonRequester<Category>();
		callBack.setListener(new CategoryCallback(this,
				callback, view));
		// Both the URL and the JSON parameters are built from view.getParams().getId(), so view
		// and its params must be non-null.
		String url = ImageUrlBuilder
				.buildCategoryUrl(ConfigManager.getInstance().getConfigUrl("th.jx.feed.category"), view.getParams().getId());
		String params = ImageUrlBuilder.buildCategoryParams(view
				.getParams().getId());
		// 0：带json参数发送，1：不带参数发送
		switch (AppConstants.requestMode) {
		case 0: {
			callBack.post(mQueue, url,
					JsonRequester.buildParams("json", params), Category.class);
			break;
		}
		case 1: {
			callBack.get(mQueue, url, Category.class);
			break;
		}
		}
	}
}
