/*
 * Content callback for loading the summary on the Hf screen. When the request starts it sets the
 * loading view to loading. It then shows the summary on success, or the failed state otherwise.
 */
package com.welravio.app.digitalcity.activity;

import android.annotation.SuppressLint;
import android.os.Build;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryHfLoadCallback implements ContentCallback<Summary> {
    final SummaryHfActivity activity;

    SummaryHfLoadCallback(SummaryHfActivity a) {
        activity = a;
    }

    @Override
    public void onStart() {
        activity.mLoadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    @SuppressLint("NewApi")
    public void onResult(RequestResult result, Summary summary) {
        // On KitKat and later the system isDestroyed is used, and older versions fall back to the
        // activity's own destroyed flag. A result that arrives after destruction is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? !activity.isDestroyed() : !activity.destroyed) {
            if (result.isSuccess()) {
                activity.mLoadingView.setStatus(LoadingView.STATUS_DONE);
                activity.showSummary(summary);
            } else {
                activity.mLoadingView.setStatus(LoadingView.STATUS_FAILED);
            }
        }
    }
}
