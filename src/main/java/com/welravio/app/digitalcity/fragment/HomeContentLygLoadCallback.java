/*
 * Updates the Lyg fragment's loading view from a Content request. After each result it calls j()
 * on the refresh scroll view when one exists, then passes the content to handleContent.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class HomeContentLygLoadCallback implements ContentCallback<Content> {

    final HomeContentFragment_Lyg lyg;

    HomeContentLygLoadCallback(HomeContentFragment_Lyg lyg) {
        super();
        this.lyg = lyg;
    }

    @Override
    public void onStart() {
        // Status 1 is shown only while groups is null or empty.
        if (this.lyg.groups == null || this.lyg.groups.size() == 0) {
            this.lyg.loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onResult(RequestResult result, Content cnt) {
        // A result is ignored once the fragment's view is destroyed.
        if (!this.lyg.isViewDestroyed()) {
            if (result.isSuccess()) {
                this.lyg.loadingView.setStatus(LoadingView.STATUS_DONE);
            } else {
                this.lyg.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
            // refreshScrollView may be null, so j() is called only when it is set.
            if (this.lyg.refreshScrollView != null) {
                this.lyg.refreshScrollView.j();
            }
            // handleContent runs for both outcomes, so it also receives cnt after a failed
            // request.
            this.lyg.handleContent(cnt);
        }
    }
}
