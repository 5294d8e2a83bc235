/*
 * Handles a delete reply that returns a Summary, showing the progress dialog on start. A
 * successful request with status "success" passes the new Summary to updateItemFollows; any other
 * outcome gives the delete-failure toast.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class PostDeleteSummaryCallback implements ResponseCallback<Summary> {

    final PostListContentFragment fragment;

    PostDeleteSummaryCallback(PostListContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.progressDialog.show();
    }

    @Override
    public void onResult(RequestResult result, Summary bean) {
        // Returns before dismissing the dialog when the view is already destroyed, so no toast or
        // update touches a dead fragment.
        if (fragment.isViewDestroyed()) {
            return;
        }
        fragment.progressDialog.dismiss();
        if (result.isSuccess()) {
            if (bean.getStatus().equals("success")) {
                fragment.updateItemFollows(bean);
            } else {
                Toast.makeText(fragment.getActivity(), R.string.delete_faliure, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.delete_faliure, Toast.LENGTH_SHORT).show();
        }
    }
}
