/*
 * Loader for pages of Follow items. Its parameters come from the whole view and the page index,
 * and extra arguments are ignored, so plain loadPage is enough.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.follow.Follow;

/**
 * 关注数据的加载器。
 */
public class FollowApi extends DataLoader<Follow> {
    private static FollowApi instance;

    public static FollowApi getInstance() {
		if (instance == null) {
			instance = new FollowApi(Follow.class);
		}
		return instance;
	}

    protected FollowApi(Class<Follow> type) {
        super(type);
    }

    @Override
    protected String buildUrl(CategoryTargetView view, int index,
            String... args) {
        return ImageUrlBuilder
                .buildFollowParams(view, index);
    }
}
