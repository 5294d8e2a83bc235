/*
 * Volley success listener for the question list of HfHomeFragment. It acts only while the
 * fragment's view still exists: it sets the loading view to done, then passes the JSON array to
 * onQuestionsLoaded.
 */
package com.welravio.app.digitalcity.fragment;

import com.android.volley.Response;

import org.json.JSONArray;

import com.welravio.app.digitalcity.widget.LoadingView;

class HfHomeArrayResponseListener implements Response.Listener<JSONArray> {
    final HfHomeFragment fragment;

    HfHomeArrayResponseListener(HfHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONArray array) {
        if (!this.fragment.isViewDestroyed()) {
            this.fragment.loadingView.setStatus(LoadingView.STATUS_DONE);
            this.fragment.onQuestionsLoaded(array);
        }

    }
}
