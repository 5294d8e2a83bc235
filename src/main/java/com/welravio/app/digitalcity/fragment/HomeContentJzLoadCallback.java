/*
 * Drives the Jz fragment's loading view through a Content request. After a result it calls j() on
 * the scroll view if there is one, then passes the content to handleContent.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class HomeContentJzLoadCallback implements ContentCallback<Content> {

    final HomeContentFragment_Jz jz;

    HomeContentJzLoadCallback(HomeContentFragment_Jz jz) {
        super();
        this.jz = jz;
    }

    @Override
    public void onStart() {
        // The loading state is shown only while templateItems is null or empty.
        if (this.jz.templateItems == null || this.jz.templateItems.size() == 0) {
            this.jz.loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onResult(RequestResult result, Content cnt) {
        // Nothing is updated after the fragment's view is destroyed.
        if (!this.jz.isViewDestroyed()) {
            if (result.isSuccess()) {
                this.jz.loadingView.setStatus(LoadingView.STATUS_DONE);
            } else {
                this.jz.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
            // scrollView may be null, and j() is skipped in that case.
            if (this.jz.scrollView != null) {
                this.jz.scrollView.j();
            }
            // handleContent runs for both outcomes, so it also gets cnt after a failure.
            this.jz.handleContent(cnt);
        }
    }
}
