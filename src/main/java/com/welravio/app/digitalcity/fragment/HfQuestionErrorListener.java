/*
 * Volley error listener for HfQuestionContentFragment. Any error, whatever its cause, switches the
 * fragment to the failed loading state, and the error is not read.
 */
package com.welravio.app.digitalcity.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.welravio.app.digitalcity.widget.LoadingView;

class HfQuestionErrorListener implements Response.ErrorListener {
    final HfQuestionContentFragment fragment;

    HfQuestionErrorListener(HfQuestionContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.fragment.setLoadingStatus(LoadingView.STATUS_FAILED);
    }
}
