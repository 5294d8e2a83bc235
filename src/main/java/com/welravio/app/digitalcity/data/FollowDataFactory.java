/*
 * Follow list loader scoped to the stored user id. It overrides FollowApi's buildUrl entirely, so
 * its parameters come from the same user-content builder the favorites loader uses, not the follow
 * builder.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.follow.Follow;
import com.welravio.app.digitalcity.util.PrefsHelper;

/**
 * 按当前用户加载关注列表。
 */
public class FollowDataFactory extends FollowApi {
    private static FollowDataFactory instance;

    /**
     * Its instance and cache are separate from the ones returned by FollowApi.getInstance().
     */
    public static FollowDataFactory getFollowFactory() {
		if (instance == null) {
			instance = new FollowDataFactory(Follow.class);
		}
		return instance;
	}

    protected FollowDataFactory(Class<Follow> type) {
        super(type);
    }

    @Override
    protected String buildUrl(CategoryTargetView view, int index,
            String... args) {
        String userId = PrefsHelper.getInstance(MyApplication.getInstance())
                .getString("preference_user_id");

        return ImageUrlBuilder.buildUserContentParams(
                view.getMenuId(), view.getId(), userId, index);
    }
}
