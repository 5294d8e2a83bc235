/*
 * Content loader for a user's page. Its parameters carry the menu id, the stored current user id,
 * a target id and the page index.
 */
package com.welravio.app.digitalcity.data;

import android.text.TextUtils;

import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.util.PrefsHelper;

/**
 * 个人数据加载，第一个参数为空时使用当前用户的id。
 */
public class PersonalDataFactory extends CategoryRequester {
	private static PersonalDataFactory instance;

	public static PersonalDataFactory getPersonalFactory() {
		if (instance == null) {
			instance = new PersonalDataFactory(Content.class);
		}
		return instance;
	}

	protected PersonalDataFactory(Class<Content> type) {
		super(type);
	}

	@Override
	protected String buildUrl(CategoryTargetView view, int index,
			String... args) {
		String userId = PrefsHelper.getInstance(MyApplication.getInstance())
				.getString("preference_user_id");
		// args[0] must exist even when it is empty, so callers go through loadPageWithOptions with
		// one extra argument.
		String firstArg = args[0];
		// TextUtils.isEmpty is true for null or "", so with args[0] equal to "" both ids are the
		// current user's.
		String anotherId = TextUtils.isEmpty(firstArg) ? userId : firstArg;
		return ImageUrlBuilder
				.buildUserParams(view.getMenuId(), userId, anotherId, index);
	}
}
