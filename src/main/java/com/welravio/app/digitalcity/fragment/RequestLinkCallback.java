/*
 * Loads follow links for the web fragment, switching its loading view to loading. It then shows an
 * empty or failed state, or hands the items to onLinksLoaded.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.summary.FollowLinkContent;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.widget.LoadingView;

class RequestLinkCallback implements ResponseCallback<FollowLinkContent> {

    final RequestLinkWebFragment fragment;

    RequestLinkCallback(RequestLinkWebFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void onResult(RequestResult result, FollowLinkContent content) {
        if (result.isSuccess()) {
            // A successful reply with null content counts as empty rather than failed; non-null
            // content passes its items on without checking whether that list is itself empty.
            if (null != content.getContent()) {
                fragment.onLinksLoaded(content.getContent().getItems());
            } else {
                fragment.loadingView.setStatus(LoadingView.STATUS_EMPTY);
            }
        } else {
            fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
        }
    }
}
