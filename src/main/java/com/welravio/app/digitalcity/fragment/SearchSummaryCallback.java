/*
 * Loads the search tab's Summary, showing the loading state on every start. The reply is then
 * shown and stored, or a failed state is shown.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class SearchSummaryCallback implements ContentCallback<Summary> {

    final PollingTabSearchFragment fragment;

    SearchSummaryCallback(PollingTabSearchFragment f){
        fragment = f;
    }

    @Override
    public void onStart() {
        fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void onResult(RequestResult result, Summary s) {
        if (fragment.isViewDestroyed()) {
            return;
        }
        if (result.isSuccess()) {
            // showSummary runs before the field is set, so during the call it still sees the
            // previous summary.
            fragment.showSummary(s);
            fragment.summary = s;
        } else {
            fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
        }
    }
}
