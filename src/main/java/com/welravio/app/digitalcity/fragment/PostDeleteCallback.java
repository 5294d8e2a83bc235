/*
 * Handles the reply to a delete request for one post position. The progress dialog is shown at
 * start. On reply the dialog is dismissed, then either the item is removed with a success toast or
 * the delete-failure message is toasted.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class PostDeleteCallback implements ResponseCallback<ResultBean> {
    final PostListContentFragment fragment;

    final int position;

    PostDeleteCallback(PostListContentFragment fragment, int position){
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onStart() {
        fragment.progressDialog.show();
    }

    @Override
    public void onResult(RequestResult result, ResultBean bean) {
        if (fragment.isViewDestroyed()) {
            return;
        }
        fragment.progressDialog.dismiss();
        if (result.isSuccess()) {
            if (bean.getStatus().equals("success")) {
                Toast.makeText(fragment.getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                // The position was captured when the request was made, so the list must not have
                // shifted before the reply arrives, or a different item is removed.
                fragment.removeItem(position);
            } else {
                Toast.makeText(fragment.getActivity(), R.string.delete_faliure, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.delete_faliure, Toast.LENGTH_SHORT).show();

        }
    }
}
