/*
 * Reacts to the video player entering or leaving full screen on the question screen. On entry it
 * stretches the video view to the display height, and it re-runs the activity's orientation layout
 * while the activity's full-screen flag is set.
 */
package com.welravio.app.digitalcity.activity;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.garlavo.media.control.MediaControl;
import com.welravio.app.digitalcity.util.LogUtils;

class FullScreenChangedListener implements MediaControl.OnFullScreenChangedListener {
    final SummaryHfQuestionActivity activity;

    FullScreenChangedListener(SummaryHfQuestionActivity a) {
        activity = a;
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        LogUtils.logDebug("充满全屏：" + fullScreen);
        if (fullScreen) {
            ViewGroup.LayoutParams lp = activity.videoView.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            lp.height = dm.heightPixels;
            activity.videoView.setLayoutParams(lp);
        }
        // Tests the activity's own flag, not the callback argument, so the layout update follows
        // state the activity keeps.
        if (activity.fullScreen) {
            activity.updateLayoutForOrientation(activity.getResources().getConfiguration());
        }
    }
}
