/*
 * Handles a follow request's reply, showing the progress dialog at start. A "success" reply
 * updates the follow for the row in replyIndex; otherwise a network error is toasted.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class PostSummaryCallback implements ResponseCallback<Summary> {

    final PostListContentFragment fragment;

    PostSummaryCallback(PostListContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.progressDialog.show();
    }

    @Override
    public void onResult(RequestResult result, Summary bean) {
        if (fragment.isViewDestroyed()) {
            return;
        }
        fragment.progressDialog.dismiss();
        if (result.isSuccess()) {
            if (bean.getStatus().equals("success")) {
                // replyIndex is read when the reply arrives, not when the request was sent, so it
                // must still name the row being replied to.
                fragment.updateFollow(bean, fragment.replyIndex);
            } else {
                Toast.makeText(fragment.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }
}
