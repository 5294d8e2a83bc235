/*
 * Loads pages of users. Its parameters carry the menu id, the stored current user id, the first
 * extra argument and the page index.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.follow.UserList;
import com.welravio.app.digitalcity.util.PrefsHelper;

/**
 * 用户列表的数据加载器。
 */
public class UserListLoader extends DataLoader<UserList> {
    private static UserListLoader instance;

    public static UserListLoader getInstance() {
        if (instance == null) {
            instance = new UserListLoader(UserList.class);
        }
        return instance;
    }

    protected UserListLoader(Class<UserList> type) {
        super(type);
    }

    @Override
    protected String buildUrl(CategoryTargetView view, int index,
            String... args) {
        String userId = PrefsHelper.getInstance(MyApplication.getInstance())
                .getString("preference_user_id");
        // Unlike PersonalDataFactory there is no fallback: args[0] must exist and is passed as
        // given, even when null or empty.
        return ImageUrlBuilder
                .buildUserParams(view.getMenuId(), userId, args[0], index);
    }
}
