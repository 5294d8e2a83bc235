/*
 * Content page loader keyed on the menu: its parameters use the view's menu id, the page index and
 * the first extra argument, but not the view's own id.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;

/**
 * 按菜单加载内容页面的数据。
 */
public class ContentRequestManager extends CategoryRequester {
    private static ContentRequestManager instance;

    /**
     * This getter keeps its own instance and cache, apart from CategoryRequester.getInstance().
     */
    public static ContentRequestManager getContentManager() {
        if (instance == null) {
            instance = new ContentRequestManager(Content.class);
        }
        return instance;
    }

    protected ContentRequestManager(Class<Content> type) {
        super(type);
    }

    @Override
    protected String buildUrl(CategoryTargetView view, int index,
            String... args) {
        // The first extra argument is required.
        return ImageUrlBuilder
                .buildMenuContentParams(view.getMenuId(), index, args[0]);
    }
}
