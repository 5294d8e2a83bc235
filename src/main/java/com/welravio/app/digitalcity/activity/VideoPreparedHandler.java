/*
 * After the video is prepared, lets the control bar auto-hide again and hides it at once; the
 * activity's controller must already be set.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class VideoPreparedHandler implements MediaControl.OnPreparedListener {
    final SummaryVideoActivity activity;
    VideoPreparedHandler(SummaryVideoActivity a) {
        activity = a;
    }

    @Override
    public void onPrepared() {
        activity.videoController.setKeepControlBar(false);
        activity.videoController.hideControlBar();
    }
}
