/*
 * Loads the news Summary, showing a loading state only before the first successful load. On reply
 * it binds and stores the new Summary, or shows a failed state.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class SummaryNewsLoadCallback implements ContentCallback<Summary> {
    final SummaryNewsFragment fragment;

    SummaryNewsLoadCallback(SummaryNewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.summary == null) {
            fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onResult(RequestResult result, Summary possibleResult) {
        // Returns before touching scrollView or loadingView once the view is destroyed.
        if (fragment.isViewDestroyed()) {
            return;
        }
        if (fragment.scrollView != null) {
            fragment.scrollView.j();
        }
        if (result.isSuccess()) {

            // The Summary is bound before being stored, so bindSummary still sees the old summary.
            fragment.bindSummary(possibleResult);
            fragment.summary = possibleResult;

        } else {
            fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
        }
    }
}
