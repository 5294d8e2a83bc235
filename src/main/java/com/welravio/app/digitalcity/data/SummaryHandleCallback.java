/*
 * Pass-through listener for handle-flag summary requests, forwarding onStart and onResult to the
 * caller's callback when it is not null.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class SummaryHandleCallback implements ResponseCallback<Summary> {
    final SummaryHandleLoader loader;
    final ContentCallback<Summary> callback;

    SummaryHandleCallback(SummaryHandleLoader loader,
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
        // Stores nothing on the loader, unlike the menu and launcher callbacks, so results are
        // never reused.
        if (callback != null) {
            callback.onResult(result, content);
        }
    }
}
