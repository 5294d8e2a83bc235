/*
 * Handles the result of a further-page request for HfHomeFragment_fn. Nothing happens if the view
 * is gone, and loadingMore then keeps its value. Otherwise loadingMore is cleared on both
 * outcomes. Success clears noMoreData and appends the content. Failure sets noMoreData, shows a
 * short network-error toast and calls onDataChanged.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class HfHomeFnRefreshCallback implements ContentCallback<Content> {
    final HfHomeFragment_fn fragment;

    HfHomeFnRefreshCallback(HfHomeFragment_fn fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(RequestResult result, Content content) {
        if (!this.fragment.isViewDestroyed()) {
            this.fragment.loadingMore = false;
            if (result.isSuccess()) {
                this.fragment.noMoreData = false;
                this.fragment.appendContent(content);
            } else {
                this.fragment.noMoreData = true;
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.fragment.getActivity(), R.string.net_error, 0).show();
                this.fragment.onDataChanged();
            }
        }

    }
}
