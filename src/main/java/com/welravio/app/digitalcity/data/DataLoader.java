/*
 * Base for paged list loaders: a caller asks for one page of a CategoryTargetView, and the loader
 * answers from an in-memory cache of pages per view or sends a request to the content feed.
 * Subclasses change only buildUrl, which turns the view, page index and extra arguments into the
 * JSON parameters. For a given view the request URL is the same whichever subclass sends it. Each
 * singleton builds its own cache map, so caches are not shared between loaders.
 */
package com.welravio.app.digitalcity.data;

import android.util.SparseArray;

import com.android.volley.RequestQueue;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.net.RequestResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据加载类，按分类和页码缓存数据，缓存中没有时再请求网络。
 */
public abstract class DataLoader<T> {
    /**
     * Passed to the requester as the class the response is read into.
     */
    Class<T> type;

    protected DataLoader(Class<T> type) {
        this.type = type;
        viewCache = new HashMap<>();
    }

    /**
     * Pages per view, looked up by page index. In this class it is only read and cleared.
     */
    Map<CategoryTargetView, SparseArray<T>> viewCache;

    public void loadPage(RequestQueue mQueue, ContentCallback<T> callback,
            CategoryTargetView view, int index) {
        // loadPage passes no extra arguments, so it suits only subclasses whose buildUrl does not
        // read args.
        loadPageWithOptions(mQueue, callback, view, index, false);
    }

    public void loadPageWithOptions(RequestQueue mQueue,
            ContentCallback<T> callback, CategoryTargetView view, int index,
            boolean updateImmediately, String... extraArgs) {
        if (updateImmediately) {
            // Clears cached pages for every view, not just this one, before fetching.
            viewCache.clear();
            fetchPage(mQueue, callback, view, index, extraArgs);
        } else {
            SparseArray<T> contents = viewCache.get(view);
            if (contents == null) {
                fetchPage(mQueue, callback, view, index, extraArgs);
            } else {
                // With three pages stored, index 2 is answered from the cache and index 3 goes to
                // the network.
                if (contents.size() > 0 && contents.size() > index) {
                    // A hit answers synchronously through onResult only; onStart is not called.
                    callback.onResult(
                            new RequestResult(RequestResult.SUCCESS),
                            contents.get(index));
                } else {
                    fetchPage(mQueue, callback, view, index, extraArgs);
                }
            }
        }
    }

    private void fetchPage(RequestQueue mQueue, ContentCallback<T> callback,
            CategoryTargetView view, int index, String... extraArgs) {
        // Any requestMode other than 0 or 1 sends no request.
        JsonRequester<T> requester = new JsonRequester<T>();
        requester
                .setListener(new DataLoaderCallback(this, callback, view, index));
        // The URL always carries page 0; the requested index travels only in params, which mode 1
        // does not send.
        String url = ImageUrlBuilder.buildContentUrl(
                ConfigManager.getInstance().getConfigUrl(
                        "th.jx.feed.content"), view.getId(), 0);
        String params = buildUrl(view, index, extraArgs);
        // 0：带json参数发送，1：不带参数发送
        switch(AppConstants.requestMode){
        case 0:{
        requester.post(mQueue, url,
                JsonRequester.buildParams("json", params), type);
        break;
        }
        case 1:{
        requester.get(mQueue, url, type);
        break;
        }
        }
    }


    protected String buildUrl(CategoryTargetView view, int index,
            String... args) {
        return ImageUrlBuilder.buildCategoryContentParams(view, index);
    }
}
