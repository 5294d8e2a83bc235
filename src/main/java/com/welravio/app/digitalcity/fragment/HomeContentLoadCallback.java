/*
 * Maps a Content request's start and result onto the home fragment's loading view. Content is
 * passed to handleContent only on success, and j() is called on the refresh scroll view after
 * either outcome when that view exists.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class HomeContentLoadCallback implements ContentCallback<Content> {

    final HomeContentFragment fragment;

    HomeContentLoadCallback(HomeContentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The loading state is set on every start, whether or not content is already shown.
        this.fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void onResult(RequestResult result, Content r) {
        // Results are dropped after the fragment's view is destroyed.
        if (!this.fragment.isViewDestroyed()) {
            if (result.isSuccess()) {
                this.fragment.loadingView.setStatus(LoadingView.STATUS_DONE);
                // The status is set to done before the content is handled.
                this.fragment.handleContent(r);
                // j() runs after a successful load. A failure sets status 3 and also calls it.
                if (this.fragment.refreshScrollView != null) {
                    this.fragment.refreshScrollView.j();
                    // Both returns skip the failure branch below.
                    return;
                }
                return;
            }
            // On failure r is not read and handleContent does not run.
            this.fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
            if (this.fragment.refreshScrollView != null) {
                this.fragment.refreshScrollView.j();
            }
        }
    }
}
