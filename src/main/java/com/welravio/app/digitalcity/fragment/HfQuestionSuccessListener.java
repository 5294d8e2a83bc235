/*
 * Volley success listener for HfQuestionContentFragment. While the fragment's view still exists,
 * it marks loading done, calls refreshList and then hands the JSON array to parseItems, in that
 * order.
 */
package com.welravio.app.digitalcity.fragment;

import com.android.volley.Response;

import org.json.JSONArray;

import com.welravio.app.digitalcity.widget.LoadingView;

class HfQuestionSuccessListener implements Response.Listener<JSONArray> {
    final HfQuestionContentFragment fragment;

    HfQuestionSuccessListener(HfQuestionContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONArray array) {
        if (!this.fragment.isViewDestroyed()) {
            this.fragment.setLoadingStatus(LoadingView.STATUS_DONE);
            this.fragment.refreshList();
            this.fragment.parseItems(array);
        }

    }
}
