package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class HfHomeFnContentCallback implements ContentCallback<Content> {
    final HfHomeFragment_fn fragment;

    HfHomeFnContentCallback(HfHomeFragment_fn fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Status 1 is set only while there are no items yet.
        if (this.fragment.items == null || this.fragment.items.size() == 0) {
            this.fragment.loadingView.setStatus(1);
        }

    }

    @Override
    public void onResult(RequestResult result, Content content) {
        if (!this.fragment.isViewDestroyed()) {
            // refreshListView may be null. When present, j() is called on both outcomes, before
            // the status changes.
            if (this.fragment.refreshListView != null) {
                this.fragment.refreshListView.j();
            }

            if (result.isSuccess()) {
                this.fragment.loadingView.setStatus(0);
                this.fragment.showContent(content);
            } else {
                this.fragment.loadingView.setStatus(3);
            }
        }

    }
}
