/*
 * Content list loader whose parameters take the menu id, three extra arguments in order and the
 * page index; the view's own id is not used.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;

/**
 * 列表数据加载类
 */
public class RequestManager extends CategoryRequester {
	private static RequestManager instance;

	public static RequestManager getManager() {
		if (instance == null) {
			instance = new RequestManager(Content.class);
		}
		return instance;
	}

	protected RequestManager(Class<Content> type) {
		super(type);
	}

	@Override
	protected String buildUrl(CategoryTargetView view, int index,
			String... args) {
		// Fewer than three extra arguments throw ArrayIndexOutOfBoundsException here, before any
		// request is queued.
		return ImageUrlBuilder.buildListParams(view.getMenuId(),
				args[0], args[1], args[2], index);
	}
}
