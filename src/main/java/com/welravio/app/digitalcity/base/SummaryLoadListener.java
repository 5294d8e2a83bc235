/*
 * Drives the loading indicator of BaseSummaryActivity for a summary load. It shows loading on
 * start, then shows done and calls showSummary on success, or shows failed otherwise.
 */
package com.welravio.app.digitalcity.base;

import android.os.Build;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryLoadListener implements ContentCallback<Summary> {
    final BaseSummaryActivity activity;

    SummaryLoadListener(BaseSummaryActivity summaryactivity) {
        activity = summaryactivity;
    }

    @Override
    public void onStart()
    {
        activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void onResult(RequestResult requestresult, Summary summary)
    {
        // Results that arrive after destruction are dropped. The check uses isDestroyed on SDK 19
        // and above and the activity's destroyed field below that.
        if(Build.VERSION.SDK_INT >= 19 ?  !activity.isDestroyed()  : !activity.destroyed) {

            if(requestresult.isSuccess())
            {
                activity.loadingView.setStatus(LoadingView.STATUS_DONE);
                activity.showSummary(summary);
            } else
            {
                activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
        }
    }
}
