/*
 * When playback ends on the question screen, leaves full screen and keeps the control bar visible,
 * skipping both when the activity has no video controller.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class HfVideoCompletionListener implements MediaControl.OnCompletionListener {
    final SummaryHfQuestionActivity activity;

    HfVideoCompletionListener(SummaryHfQuestionActivity a) {
        activity = a;
    }

    @Override
    public void onCompletion() {
        if (activity.videoController != null) {
            activity.videoController.setFullScreen(false);
            activity.videoController.setKeepControlBar(true);
        }
    }
}
