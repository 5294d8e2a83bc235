/*
 * Wraps a caller's ContentCallback for one category request, tied to the menu view that asked. It
 * passes onStart through. On a result it first stores the Category in the loader's cache under
 * that view, then forwards it; a null caller callback is skipped in both steps.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class CategoryCallback implements ResponseCallback<Category> {
    final CategoryLoader loader;
    final ContentCallback<Category> callback;
    final MenuTargetView view;

    CategoryCallback(CategoryLoader loader,
            ContentCallback<Category> callback, MenuTargetView view) {
        super();
        this.loader = loader;
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onResult(RequestResult result, Category categories) {
        // The value is stored whatever the result status and even when callback is null. A null
        // Category makes a later get return null, so the next non-refresh load fetches again.
        loader.categoryCache.put(view, categories);
        if (callback != null) {
            callback.onResult(result, categories);
        }
    }
}
