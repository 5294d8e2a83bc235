/*
 * Forwards onStart and onResult from a plain summary request to the caller's callback, skipping
 * each one when that callback is null.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class SummaryLoaderCallback implements ResponseCallback<Summary> {
    final SummaryLoader loader;
    final ContentCallback<Summary> callback;

    SummaryLoaderCallback(SummaryLoader loader,
            ContentCallback<Summary> callback) {
        super();
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onResult(RequestResult result, Summary content) {
        // The summary is passed on without being kept, so a later load fetches it again.
        if (callback != null) {
            callback.onResult(result, content);
        }
    }
}
