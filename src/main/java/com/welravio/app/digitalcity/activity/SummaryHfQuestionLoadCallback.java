/*
 * Content callback for loading the question screen's summary. It shows the loading state at start,
 * then binds the summary on success or shows the failed state otherwise.
 */
package com.welravio.app.digitalcity.activity;

import android.annotation.SuppressLint;
import android.os.Build;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryHfQuestionLoadCallback implements ContentCallback<Summary> {
    final SummaryHfQuestionActivity activity;

    SummaryHfQuestionLoadCallback(SummaryHfQuestionActivity a) {
        activity = a;
    }

    @Override
    public void onStart() {
        activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    @SuppressLint("NewApi")
    public void onResult(RequestResult result, Summary summary) {
        // On KitKat and later the system isDestroyed check applies, and older versions use the
        // activity's destroyed flag. Results that arrive after destruction are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? !activity.isDestroyed() : !activity.destroyed) {
            if (result.isSuccess()) {
                activity.loadingView.setStatus(LoadingView.STATUS_DONE);
                activity.bindSummary(summary);
            } else {
                activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
        }
    }
}
