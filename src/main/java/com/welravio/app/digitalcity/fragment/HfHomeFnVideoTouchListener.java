/*
 * Passes vertical swipes on the video controller to the fragment's controlOverlay, when one
 * exists. The direction argument is ignored.
 */
package com.welravio.app.digitalcity.fragment;

import com.garlavo.media.control.impl.CommonVideoController;

class HfHomeFnVideoTouchListener implements CommonVideoController.OnControllerTouchLinstener {
    final HfHomeFragment_fn fragment;

    HfHomeFnVideoTouchListener(HfHomeFragment_fn fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollVertically(float distance, int direction) {
        if (this.fragment.controlOverlay != null) {
            // The distance is scaled by 100, so 0.25 becomes 25.0.
            this.fragment.controlOverlay.onVerticalScroll(distance * 100.0F);
        }

    }
}
