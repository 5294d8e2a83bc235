package com.welravio.app.digitalcity.data;

import android.util.SparseArray;

import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

/**
 * Keeps each page that loads successfully in the loader's cache under its view and index, then
 * forwards both events to the caller. A null callback makes the forwarding a no-op.
 */
class DataLoaderCallback<T> implements ResponseCallback<T> {
    final DataLoader<T> loader;
    final ContentCallback<T> callback;
    final CategoryTargetView view;
    final int index;

    DataLoaderCallback(DataLoader<T> loader, ContentCallback<T> callback,
            CategoryTargetView view, int index) {
        this.loader = loader;
        this.callback = callback;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onResult(RequestResult result, T data) {
        if (result.isSuccess() && data != null) {
            SparseArray<T> pages = loader.viewCache.get(view);
            if (pages == null) {
                pages = new SparseArray<T>();
                loader.viewCache.put(view, pages);
            }
            pages.put(index, data);
        }
        if (callback != null) {
            callback.onResult(result, data);
        }
    }
}
