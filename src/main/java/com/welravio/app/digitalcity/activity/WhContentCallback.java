/*
 * Applies a content response to the Wh activity. On success it marks the loading view done and
 * passes the content to process; on failure it marks the view failed.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class WhContentCallback implements ContentCallback<Content> {
    final MainActivity_Wh activity;

    WhContentCallback(MainActivity_Wh activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(RequestResult result, Content content) {
        // Only destruction is checked, not a stopped flag, so results still apply while the
        // activity is stopped.
        if (!activity.isActivityDestroyed()) {
            if (result.isSuccess()) {
                activity.loadingView.setStatus(LoadingView.STATUS_DONE);
                activity.process(content);
            } else {
                activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
        }
    }
}
