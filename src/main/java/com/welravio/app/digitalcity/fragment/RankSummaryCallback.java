/*
 * Loads the rank tab's Summary, showing a loading state only when nothing has been loaded yet. On
 * reply it binds the new Summary and keeps it, or shows a failed state.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class RankSummaryCallback implements ContentCallback<Summary> {

    final PollingTabRankFragment fragment;

    RankSummaryCallback(PollingTabRankFragment f){
        fragment = f;
    }

    @Override
    public void onStart() {
        if (fragment.summary == null) {
            fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onResult(RequestResult result, Summary s) {
        if (fragment.isViewDestroyed()) {
            return;
        }
        if (null != fragment.scrollView) {
            fragment.scrollView.j();
        }
        if (result.isSuccess()) {
            // bindSummary runs before the field is set, so during binding fragment.summary still
            // holds the previous value, which is null on first load.
            fragment.bindSummary(s);
            fragment.summary = s;
        } else {
            fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
        }
    }
}
