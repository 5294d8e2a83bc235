/*
 * When the summary video finishes, exits full screen and keeps the control bar visible; does
 * nothing if the activity has no video controller.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class VideoCompletionHandler implements MediaControl.OnCompletionListener {
    final SummaryVideoActivity activity;
    VideoCompletionHandler(SummaryVideoActivity a) {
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
