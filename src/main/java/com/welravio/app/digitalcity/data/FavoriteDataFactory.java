/*
 * Content loader that scopes each page request to the signed-in user. It reads the stored user id
 * on every request and ignores extra arguments.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.util.PrefsHelper;

/**
 * 按当前用户加载内容列表。
 */
public class FavoriteDataFactory extends CategoryRequester {
	private static FavoriteDataFactory instance;

	public static FavoriteDataFactory getFavoriteFactory() {
		if (instance == null) {
			instance = new FavoriteDataFactory(Content.class);
		}
		return instance;
	}

	protected FavoriteDataFactory(Class<Content> type) {
		super(type);
	}

	@Override
	protected String buildUrl(CategoryTargetView view, int index,
			String... args) {
		// The id is read fresh each time, but cached pages are keyed only by view. After the
		// stored id changes, earlier pages are still served until a refresh.
		String userId = PrefsHelper.getInstance(MyApplication.getInstance())
				.getString("preference_user_id");

		return ImageUrlBuilder.buildUserContentParams(
				view.getMenuId(), view.getId(), userId, index);
	}
}
