/*
 * Maps a vertical drag on the video controller to the helper's percent, scaling by 100 so that
 * 0.25 becomes 25; nothing happens while helper is null.
 */
package com.welravio.app.digitalcity.fragment;

import com.garlavo.media.control.impl.CommonVideoController;

class SummaryNewsScrollListener implements CommonVideoController.OnControllerTouchLinstener {

    final SummaryNewsFragment fragment;

    SummaryNewsScrollListener(SummaryNewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollVertically(float percent, int status) {
        if (null != fragment.helper) {
            fragment.helper.setPercent(100.0F * percent);
        }
    }
}
