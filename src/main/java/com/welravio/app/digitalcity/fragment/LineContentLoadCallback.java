/*
 * Shows the line fragment's loading dialog while a Content request runs, then either shows the
 * content or shows a network-error toast.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class LineContentLoadCallback implements ContentCallback<Content> {

    final LineContentFragment fragment;

    LineContentLoadCallback(LineContentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The dialog is shown at every start.
        this.fragment.loadingDialog.show();
    }

    @Override
    public void onResult(RequestResult result, Content r) {
        // The dialog is dismissed before the outcome is checked, so it closes on success and on
        // failure.
        this.fragment.loadingDialog.dismiss();
        if (result.isSuccess()) {
            this.fragment.showContent(r);
        } else {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.fragment.getActivity(), R.string.net_error, 0).show();
        }
    }
}
