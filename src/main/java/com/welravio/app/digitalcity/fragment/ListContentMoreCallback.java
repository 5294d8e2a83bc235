package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class ListContentMoreCallback implements ContentCallback<Content> {

    final ListContentFragment fragment;

    ListContentMoreCallback(ListContentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(RequestResult result, Content r) {
        // The loading flag is cleared for both outcomes, also when the view is gone, so that a
        // recreated view can still load further pages.
        this.fragment.loading = false;
        if (!this.fragment.isViewDestroyed()) {
            if (result.isSuccess()) {
                // A success clears noMoreData and appends the content. A failure sets noMoreData,
                // shows a short toast and updates the footer.
                this.fragment.noMoreData = false;
                this.fragment.appendContent(r);
                return;
            }
            this.fragment.noMoreData = true;
            Toast.makeText(this.fragment.getActivity(), R.string.net_error, 0).show();
            this.fragment.updateFooter();
        }
    }
}
