/*
 * Handles a content request for HfHomeFragment_fn. onStart shows the loading state only while
 * items is null or empty. When the result reaches a view that still exists, j() is called on
 * refreshListView if that field is set. The content is then shown with the done state, or the
 * failed state is set.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class HfHomeFnContentCallback implements ContentCallback<Content> {
    final HfHomeFragment_fn fragment;

    HfHomeFnContentCallback(HfHomeFragment_fn fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (this.fragment.items == null || this.fragment.items.size() == 0) {
            this.fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
        }

    }

    @Override
    public void onResult(RequestResult result, Content content) {
        if (!this.fragment.isViewDestroyed()) {
            // refreshListView can be null here, so the call is guarded.
            if (this.fragment.refreshListView != null) {
                this.fragment.refreshListView.j();
            }

            if (result.isSuccess()) {
                this.fragment.loadingView.setStatus(LoadingView.STATUS_DONE);
                this.fragment.showContent(content);
            } else {
                this.fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
        }

    }
}
