/*
 * Handles a further page of grid content. On success the page is appended to what the fragment
 * already shows, and on failure a network-error toast appears. The loading view is never touched,
 * and a reply that arrives after the view is destroyed is dropped.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class GridContentBindCallback implements ContentCallback<Content> {

    final GridContentFragment fragment;

    GridContentBindCallback(GridContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(RequestResult result, Content content) {
        if (!fragment.isViewDestroyed()) {
            if (result.isSuccess()) {
                fragment.appendContent(content);
            } else {
                Toast.makeText(fragment.getActivity(), R.string.net_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
