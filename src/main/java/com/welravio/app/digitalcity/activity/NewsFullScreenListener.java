/*
 * On any full-screen change of the news video, re-applies the activity's orientation layout, but
 * only while the activity's own full-screen flag is set.
 */
package com.welravio.app.digitalcity.activity;

import com.garlavo.media.control.MediaControl;

class NewsFullScreenListener implements MediaControl.OnFullScreenChangedListener {
    final SummaryNewsActivity activity;

    NewsFullScreenListener(SummaryNewsActivity a) {
        activity = a;
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        if (activity.fullScreen) {
            activity.updateLayoutForOrientation(activity.getResources().getConfiguration());
        }
    }
}
