/*
 * Drives the main index fragment's loading view and pull-to-refresh view from a HomePageData
 * request. The home page is rendered only when the request succeeds.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.homepage.HomePageData;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class MainIndexLoadCallback implements ContentCallback<HomePageData> {

    final MainIndexFragment fragment;

    MainIndexLoadCallback(MainIndexFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The loading state is set only while dataModels is null or empty.
        if (this.fragment.dataModels == null || this.fragment.dataModels.size() == 0) {
            this.fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onResult(RequestResult result, HomePageData resp) {
        // Results are dropped once the view is destroyed.
        if (!this.fragment.isViewDestroyed()) {
            if (result.isSuccess()) {
                // On success the status is set first, then j() runs if pullScrollview exists, then
                // the page is rendered.
                this.fragment.loadingView.setStatus(LoadingView.STATUS_DONE);
                if (this.fragment.pullScrollview != null) {
                    this.fragment.pullScrollview.j();
                }
                this.fragment.renderHomePage(resp);
            } else {
                // On failure j() runs before the failed status is set, and resp is not read.
                if (this.fragment.pullScrollview != null) {
                    this.fragment.pullScrollview.j();
                }
                this.fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
        }
    }
}
