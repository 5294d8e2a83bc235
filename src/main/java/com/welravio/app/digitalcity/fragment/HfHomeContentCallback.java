/*
 * Loads HfHomeFragment's home data in two stages. onStart always shows the loading state, even
 * over existing content. A successful result hands the content to onContentLoaded and then starts
 * loadQuestions(true).
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class HfHomeContentCallback implements ContentCallback<Content> {
    final HfHomeFragment fragment;

    HfHomeContentCallback(HfHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        this.fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void onResult(RequestResult result, Content content) {
        if (!this.fragment.isViewDestroyed()) {
            if (result.isSuccess()) {
                // Nothing here sets the done state on success, so the loading view stays in the
                // loading state until the question request that follows is handled.
                this.fragment.onContentLoaded(content);
                this.fragment.loadQuestions(true);
            } else {
                this.fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
        }

    }
}
