/*
 * Reports a vote cast from the search tab for one position, showing the progress dialog at start.
 * On reply, that row's vote count is updated with a success toast, the server message is shown
 * when status is not "success", or a network-error toast appears on failure.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class SearchPollingCallback implements ResponseCallback<ResultBean> {

    final PollingTabSearchFragment fragment;

    final int position;

    SearchPollingCallback(PollingTabSearchFragment f, int p) {
        fragment = f;
        position = p;
    }

    @Override
    public void onStart() {
        fragment.progressDialog.show();
    }

    @Override
    public void onResult(RequestResult requestResult, ResultBean bean) {
        // Once the view is destroyed it returns before dismissing the dialog, so nothing touches
        // the dead fragment's UI.
        if (fragment.isViewDestroyed()) {
            return;
        }
        fragment.progressDialog.dismiss();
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
