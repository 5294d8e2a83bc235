package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

/**
 * Callback for appended pages. Its onStart does nothing, so paging never touches the loading
 * status.
 */
class HfDeptContentRefreshCallback implements ContentCallback<Content> {
    final HfDeptContentFragment fragment;

    HfDeptContentRefreshCallback(HfDeptContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(RequestResult result, Content content) {
        // loading is cleared on either outcome, also when the view is gone, so that a recreated
        // view can still load further pages.
        this.fragment.loading = false;
        if (!this.fragment.isViewDestroyed()) {
            // Toast duration 0 is LENGTH_SHORT.
            if (result.isSuccess()) {
                this.fragment.refreshing = false;
                this.fragment.appendContent(content);
            } else {
                // On failure, refreshing is set to true and the adapters are notified without new
                // content.
                this.fragment.refreshing = true;
                Toast.makeText(this.fragment.getActivity(), R.string.net_error, 0).show();
                this.fragment.notifyAdaptersChanged();
            }
        }
    }
}
