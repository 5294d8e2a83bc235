/*
 * Bridges a JsonRequester response back to SummaryManager. It records the result in the owner's
 * cache keyed by the target view, then forwards start and result events to the caller's
 * ContentCallback when one was given.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class SummaryRequestCallback implements ResponseCallback<Summary> {
    final SummaryManager owner;
    final ContentCallback callback;
    final ContentTargetView targetView;

    SummaryRequestCallback(SummaryManager owner, ContentCallback callback,
                           ContentTargetView targetView) {
        this.owner = owner;
        this.callback = callback;
        this.targetView = targetView;
    }

    @Override
    public void onStart() {
        if (callback != null)
            callback.onStart();
    }

    @Override
    public void onResult(RequestResult result, Summary data) {
        // Caching before notifying means a load started from inside the callback already sees the
        // entry.
        owner.summaryCache.put(targetView, data);
        if (callback != null)
            callback.onResult(result, data);
    }
}
