/*
 * Drives the loading indicator of HfDeptContentFragment around a content request. onStart switches
 * to the loading state only when contentItems is null or empty, so existing items stay visible
 * during a reload. When the result reaches a view that still exists, refreshList runs first. A
 * success then sets the done state and passes the content to onContentLoaded, and a failure logs
 * the message and sets the failed state.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

class HfDeptContentLoadCallback implements ContentCallback<Content> {
    final HfDeptContentFragment fragment;

    HfDeptContentLoadCallback(HfDeptContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (this.fragment.contentItems == null || this.fragment.contentItems.size() == 0) {
            this.fragment.setLoadingStatus(LoadingView.STATUS_LOADING);
        }

    }

    @Override
    public void onResult(RequestResult result, Content content) {
        if (!this.fragment.isViewDestroyed()) {
            this.fragment.refreshList();
            if (result.isSuccess()) {
                this.fragment.setLoadingStatus(LoadingView.STATUS_DONE);
                this.fragment.onContentLoaded(content);
            } else {
                LogUtils.logDebug("net error:" + result.getMessage());
                this.fragment.setLoadingStatus(LoadingView.STATUS_FAILED);
            }
        }
    }
}
