/*
 * Runnable that starts the video activity's summary load by calling loadSummary.
 */
package com.welravio.app.digitalcity.activity;

class VideoInitRunnable implements Runnable {
    final SummaryVideoActivity activity;
    VideoInitRunnable(SummaryVideoActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.loadSummary();
    }
}
