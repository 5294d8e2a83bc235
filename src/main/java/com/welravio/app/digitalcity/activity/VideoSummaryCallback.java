/*
 * Request callback for the video summary. The content is hidden behind a loading view while the
 * request runs. onFinish picks the loading view's end state from the result message, and onSuccess
 * binds successful results to the activity.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.widget.LoadingView;

class VideoSummaryCallback implements RequestCallback<Summary> {
    final SummaryVideoActivity activity;
    VideoSummaryCallback(SummaryVideoActivity a) {
        activity = a;
    }

    @Override
    public void onStart() {
        activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
        activity.contentView.setVisibility(View.GONE);
    }

    @Override
    public void onFinish(ProviderResult pr) {
        // A null message leaves the loading view as it was. "no_data" shows the empty state,
        // "net_error" the failed state, and any other message reveals the content.
        if (pr.getMessage() != null) {
            if (pr.getMessage().equals("no_data")) {
                activity.loadingView.setStatus(LoadingView.STATUS_EMPTY);
            } else if (pr.getMessage().equals("net_error")) {
                activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
            } else  {
                activity.loadingView.setStatus(LoadingView.STATUS_DONE);
                activity.contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccess(Summary result) {
        // Only a non-null "success" status binds the summary; any other result is ignored without
        // notice.
        if (result.getStatus() != null && result.getStatus().equals("success")) {
            activity.bindSummary(result);
        }
    }
}
