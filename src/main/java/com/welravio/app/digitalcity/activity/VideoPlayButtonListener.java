/*
 * Play-button listener for the video screen that receives pause and resume clicks from the
 * controller and takes no action on either.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.impl.CommonVideoController;

class VideoPlayButtonListener implements CommonVideoController.OnClickPlayButtonListener {
    final SummaryVideoActivity activity;
    VideoPlayButtonListener(SummaryVideoActivity a) {
        activity = a;
    }

    @Override
    public void onClickToPause() {
    }

    @Override
    public void onClickToResum() {
    }
}
