/*
 * Forwards a click on the Jz fragment's "more" view to its listener and logs the listener first.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import com.welravio.app.digitalcity.util.LogUtils;

class HomeContentJzMoreClickListener implements View.OnClickListener {

    final HomeContentFragment_Jz jz;

    HomeContentJzMoreClickListener(HomeContentFragment_Jz jz) {
        super();
        this.jz = jz;
    }

    @Override
    public void onClick(View v) {
        // String.valueOf turns a null listener into the text "null" rather than throwing.
        LogUtils.logDebug("on More clicked " + String.valueOf(this.jz.listener));
        // With no listener set, the click has no effect after logging.
        if (this.jz.listener != null) {
            this.jz.listener.onHomeEvent();
        }
    }
}
