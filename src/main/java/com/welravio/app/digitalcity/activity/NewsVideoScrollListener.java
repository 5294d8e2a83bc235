/*
 * Shows vertical scroll on the news video as a volume percentage by multiplying by 100, so 0.25
 * gives 25; skipped when there is no indicator.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.impl.CommonVideoController;

class NewsVideoScrollListener implements CommonVideoController.OnControllerTouchLinstener {
    final SummaryNewsActivity activity;

    NewsVideoScrollListener(SummaryNewsActivity a) {
        activity = a;
    }

    @Override
    public void onScrollVertically(float percent, int status) {
        if (activity.volumeIndicator != null) {
            activity.volumeIndicator.setPercent(percent * 100.0f);
        }
    }
}
