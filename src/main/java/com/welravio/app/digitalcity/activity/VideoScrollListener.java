/*
 * Turns vertical scroll on the video controller into the volume indicator's percentage by
 * multiplying by 100, so 0.6 becomes 60. Both callback values are also logged under a fixed tag.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.impl.CommonVideoController;
import com.welravio.app.digitalcity.util.LogUtils;

class VideoScrollListener implements CommonVideoController.OnControllerTouchLinstener {
    final SummaryVideoActivity activity;
    VideoScrollListener(SummaryVideoActivity a) {
        activity = a;
    }

    @Override
    public void onScrollVertically(float percent, int value) {
        LogUtils.logWithTag("devlog", "percent=" + percent + " value=" + value);
        if (activity.volumeIndicator != null) {
            activity.volumeIndicator.setPercent(percent * 100.0f);
        }
    }
}
