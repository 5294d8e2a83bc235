/*
 * Maps a Content request onto the list fragment's loading status. The list is refreshed first, and
 * the content is handled only on success.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class ListContentLoadCallback implements ContentCallback<Content> {

    final ListContentFragment fragment;

    ListContentLoadCallback(ListContentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The loading state appears only while listItems is null or empty.
        if (this.fragment.listItems == null || this.fragment.listItems.size() == 0) {
            this.fragment.setLoadingStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onResult(RequestResult result, Content r) {
        // Nothing is updated once the fragment's view is destroyed.
        if (!this.fragment.isViewDestroyed()) {
            // refreshList runs before the outcome is checked, so it runs on success and on
            // failure.
            this.fragment.refreshList();
            if (result.isSuccess()) {
                this.fragment.setLoadingStatus(LoadingView.STATUS_DONE);
                this.fragment.handleContent(r);
                // The return keeps the failed status from overwriting the done status.
                return;
            }
            // On failure r is not read.
            this.fragment.setLoadingStatus(LoadingView.STATUS_FAILED);
        }
    }
}
