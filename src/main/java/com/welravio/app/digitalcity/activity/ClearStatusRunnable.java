/*
 * Runnable that switches the news activity's loading view to its done state, and does nothing when
 * that view is null.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.widget.LoadingView;

class ClearStatusRunnable implements Runnable {
    final SummaryNewsActivity activity;

    ClearStatusRunnable(SummaryNewsActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        if (activity.loadingView != null) {
            activity.loadingView.setStatus(LoadingView.STATUS_DONE);
        }
    }
}
