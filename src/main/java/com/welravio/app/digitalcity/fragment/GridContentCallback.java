package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class GridContentCallback implements ContentCallback<Content> {

    final GridContentFragment fragment;

    GridContentCallback(GridContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void onResult(RequestResult result, Content content) {
        // Refresh is stopped on both outcomes, also when the view is gone, so that a recreated
        // view can still reload. A failure sets status 3 instead of showing content, and nothing
        // else runs after the view is destroyed.
        fragment.stopRefresh();
        if (!fragment.isViewDestroyed()) {
            if (result.isSuccess()) {
                fragment.loadingView.setStatus(LoadingView.STATUS_DONE);
                fragment.showContent(content);
            } else {
                fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
        }
    }

}
