/*
 * Content page loader whose request parameters combine the view's menu id and id, the page index
 * and the first extra argument.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;

/**
 * 专门做为内容的列表加载器
 */
public class ContentListLoader extends DataLoader<Content> {
    private static ContentListLoader instance;

    public static ContentListLoader getInstance() {
        if (instance == null) {
            instance = new ContentListLoader(Content.class);
        }
        return instance;
    }

    protected ContentListLoader(Class<Content> type) {
        super(type);
    }

    @Override
    protected String buildUrl(CategoryTargetView view, int index,
            String... args) {
        // args[0] is read unconditionally, so loadPage, which passes no extra arguments, throws
        // ArrayIndexOutOfBoundsException here. Use loadPageWithOptions with at least one argument.
        return ImageUrlBuilder
                .buildContentListParams(view.getMenuId(), view.getId(), index, args[0]);
    }
}
