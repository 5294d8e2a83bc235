/*
 * Handles the result of a further-page search request for HfSearchContentFragment_Fn. Success
 * clears refreshing and appends the content. Failure sets refreshing, shows a short network-error
 * toast and calls notifyAdaptersChanged.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class HfSearchFnRefreshCallback implements ContentCallback<Content> {
    final HfSearchContentFragment_Fn fragment;

    HfSearchFnRefreshCallback(HfSearchContentFragment_Fn fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(RequestResult result, Content content) {
        if (!this.fragment.isViewDestroyed()) {
            // loadingMore is cleared only while the view exists. If the view was destroyed first,
            // the flag keeps its value.
            this.fragment.loadingMore = false;
            if (result.isSuccess()) {
                this.fragment.refreshing = false;
                this.fragment.appendContent(content);
            } else {
                this.fragment.refreshing = true;
                Toast.makeText(this.fragment.getActivity(), R.string.net_error, 0).show();
                this.fragment.notifyAdaptersChanged();
            }
        }
    }
}
