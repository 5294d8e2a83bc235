/*
 * Adjusts the news page when its video player enters or leaves full screen. Pull-to-refresh is
 * turned off or back on, and on entry the video is stretched to the display height.
 */
package com.welravio.app.digitalcity.fragment;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garlavo.media.control.MediaControl;
import com.welravio.app.digitalcity.util.LogUtils;

class SummaryNewsFullScreenListener implements MediaControl.OnFullScreenChangedListener {

    final SummaryNewsFragment fragment;

    SummaryNewsFullScreenListener(SummaryNewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        LogUtils.logDebug("充满全屏：" + isFullScreen);
        if (isFullScreen) {
            fragment.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            ViewGroup.LayoutParams params = fragment.videoView.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The height becomes the default display's full pixel height, for example 1920 on a
            // 1080x1920 screen.
            params.height = dm.heightPixels;
            fragment.videoView.setLayoutParams(params);
        } else {
            fragment.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // Whatever the new state, updateFullScreen is re-run with the current configuration
        // whenever the fragment's fullScreen flag is set.
        if (fragment.fullScreen) {
            fragment.updateFullScreen(fragment.getResources().getConfiguration());
        }
    }
}
