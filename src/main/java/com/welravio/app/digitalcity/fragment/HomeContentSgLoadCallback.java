/*
 * Drives the Sg fragment's loading view from a Content request. After each result it calls j() on
 * the scroll view when present, then hands the content to showContent.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class HomeContentSgLoadCallback implements ContentCallback<Content> {

    final HomeContentFragment_Sg sg;

    HomeContentSgLoadCallback(HomeContentFragment_Sg sg) {
        super();
        this.sg = sg;
    }

    @Override
    public void onStart() {
        // The loading state is shown only while newsItems is null or empty.
        if (this.sg.newsItems == null || this.sg.newsItems.size() == 0) {
            this.sg.loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onResult(RequestResult result, Content content) {
        // Results arriving after the view is destroyed are dropped.
        if (!this.sg.isViewDestroyed()) {
            if (result.isSuccess()) {
                this.sg.loadingView.setStatus(LoadingView.STATUS_DONE);
            } else {
                this.sg.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
            // j() is skipped when scrollView is null.
            if (this.sg.scrollView != null) {
                this.sg.scrollView.j();
            }
            // showContent runs after either outcome, so it also receives content when the request
            // failed.
            this.sg.showContent(content);
        }
    }
}
