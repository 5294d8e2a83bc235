/*
 * Drives the newer summary screen's loading view while its summary is fetched: it shows loading on
 * start, then either shows the summary on success or sets the view to failed.
 */
package com.welravio.app.digitalcity.base;

import android.os.Build;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryLoadCallback implements ContentCallback<Summary> {
    final BaseSummaryActivity_new activity;

    SummaryLoadCallback(BaseSummaryActivity_new activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void onResult(RequestResult status, Summary result) {
        boolean isDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                activity.isDestroyed() : activity.destroyed6;
        // A reply that arrives after the screen is destroyed is dropped, using isDestroyed on
        // KITKAT and newer and destroyed6 below that.
        if (!isDestroyed) {
            if (status.isSuccess()) {
                activity.showSummary(result);
            } else {
                activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
        }
    }
}
