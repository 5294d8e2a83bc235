/*
 * Content loader that keeps DataLoader's default buildUrl, so its parameters come from the view
 * and page index only and extra arguments are ignored. Each subclass getter makes a separate
 * instance with its own cache.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.bean.content.Content;

/**
 * 内容列表的默认加载器。
 */
public class CategoryRequester extends DataLoader<Content> {
    private static CategoryRequester instance;

    public static CategoryRequester getInstance() {
        if (instance == null) {
            instance = new CategoryRequester(Content.class);
        }
        return instance;
    }

    protected CategoryRequester(Class<Content> type) {
        super(type);
    }
}
