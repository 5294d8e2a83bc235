/*
 * Volley error listener for HfHomeFragment. Any error switches the loading view to the failed
 * state, and the error object itself is not inspected.
 */
package com.welravio.app.digitalcity.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.welravio.app.digitalcity.widget.LoadingView;

class HfHomeErrorListener implements Response.ErrorListener {
    final HfHomeFragment fragment;

    HfHomeErrorListener(HfHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
    }
}
