/*
 * Serves Summary objects for a ContentTargetView, answering from an in-memory map when it can and
 * otherwise fetching over Volley through JsonRequester. A fetch registers a
 * SummaryRequestCallback, which writes each returned result into summaryCache before passing it
 * on. As a result, the next non-forced load for the same view is answered at once with a SUCCESS
 * result and no network call.
 */
package com.welravio.app.digitalcity.data;

import com.android.volley.RequestQueue;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.net.RequestResult;

import java.util.HashMap;
import java.util.Map;

public class SummaryManager {
    private static SummaryManager instance;

    /**
     * Filled only by SummaryRequestCallback. A failed fetch stores null, which loadSummary reads
     * as a miss, so the next load for that view retries.
     */
    Map<ContentTargetView, Summary> summaryCache = new HashMap<ContentTargetView, Summary>();

    public static SummaryManager getInstance() {
        if (instance == null)
            instance = new SummaryManager();
        return instance;
    }

    private SummaryManager() {
    }

    public void loadSummary(RequestQueue requestQueue, ContentCallback<Summary> callback,
                            ContentTargetView targetView) {
        loadSummary(requestQueue, callback, targetView, false);
    }

    /**
     * forceRefresh skips the cache lookup, but the cached entry is still overwritten when the new
     * response arrives.
     */
    public void loadSummary(RequestQueue requestQueue, ContentCallback<Summary> callback,
                            ContentTargetView targetView, boolean forceRefresh) {
        if (forceRefresh) {
            requestSummary(requestQueue, callback, targetView);
        } else {
            Summary summary = summaryCache.get(targetView);
            if (summary != null) {
                callback.onResult(new RequestResult(RequestResult.SUCCESS), summary);
            } else {
                requestSummary(requestQueue, callback, targetView);
            }
        }
    }

    private void requestSummary(RequestQueue requestQueue, ContentCallback<Summary> callback,
                                ContentTargetView targetView) {
        JsonRequester<Summary> requester = new JsonRequester<Summary>();
        requester.setListener(new SummaryRequestCallback(this, callback, targetView));
        String url = ConfigManager.getInstance()
                .getConfigUrl("th.jx.feed.summary");

        url = ImageUrlBuilder.buildSummaryUrl(url, targetView.getId());
        String value = ImageUrlBuilder.buildHandleValue(
                targetView.getMenuId(),
                targetView.getId(),
                targetView.getHandleFlag());
        // Mode 0 posts the handle value under the key json, and mode 1 issues a plain GET on the
        // summary URL. Any other mode sends nothing, so the callback hears neither onStart nor a
        // result.
        switch (AppConstants.requestMode) {
            case 0: {
                requester.post(requestQueue, url, JsonRequester.buildParams("json", value), Summary.class);
                break;
            }
            case 1: {
                requester.get(requestQueue, url, Summary.class);
                break;
            }

        }
    }
}
