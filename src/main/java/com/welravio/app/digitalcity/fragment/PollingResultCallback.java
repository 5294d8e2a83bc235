/*
 * Reports the outcome of a vote request for one list position. The fragment's loading dialog is
 * shown when the request starts. On reply, that row's vote count is updated with a success toast,
 * the server's message is shown when status is not "success", or a network-error toast appears
 * when the request failed.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class PollingResultCallback implements ResponseCallback<ResultBean> {

    final PollingTabIndexFragment fragment;

    final int position;

    PollingResultCallback(PollingTabIndexFragment f, int p) {
        fragment = f;
        position = p;
    }

    @Override
    public void onStart() {
        fragment.loadingDialog.show();
    }

    @Override
    public void onResult(RequestResult requestResult, ResultBean bean) {
        // Skips all UI work once the view is gone, leaving the dialog as it is.
        if (fragment.isViewDestroyed()) {
            return;
        }
        fragment.loadingDialog.dismiss();
        if (requestResult.isSuccess()) {
            if (bean.getStatus().equals("success")) {
                fragment.updateVoteCount(position, bean.getContent());
                Toast.makeText(fragment.getActivity(), R.string.polling_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }
}
