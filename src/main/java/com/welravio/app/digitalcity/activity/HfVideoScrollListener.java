/*
 * Maps vertical scroll on the video controller to the question screen's volume indicator by
 * multiplying by 100, so 0.4 becomes 40. The status argument is not used.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.impl.CommonVideoController;

class HfVideoScrollListener implements CommonVideoController.OnControllerTouchLinstener {
    final SummaryHfQuestionActivity activity;

    HfVideoScrollListener(SummaryHfQuestionActivity a) {
        activity = a;
    }

    @Override
    public void onScrollVertically(float percent, int status) {
        if (activity.volumeIndicator != null) {
            activity.volumeIndicator.setPercent(percent * 100.0f);
        }
    }
}
