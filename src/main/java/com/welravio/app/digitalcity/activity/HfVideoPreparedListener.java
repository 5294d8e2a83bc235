/*
 * Once the video is prepared, lets the question screen's control bar auto-hide again and hides it
 * at once; the controller must already be set.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class HfVideoPreparedListener implements MediaControl.OnPreparedListener {
    final SummaryHfQuestionActivity activity;

    HfVideoPreparedListener(SummaryHfQuestionActivity a) {
        activity = a;
    }

    @Override
    public void onPrepared() {
        activity.videoController.setKeepControlBar(false);
        activity.videoController.hideControlBar();
    }
}
