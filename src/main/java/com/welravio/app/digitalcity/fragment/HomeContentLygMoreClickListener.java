/*
 * Logs a click on the Lyg fragment's "more" view and forwards it to the listener when one is set.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import com.welravio.app.digitalcity.util.LogUtils;

class HomeContentLygMoreClickListener implements View.OnClickListener {

    final HomeContentFragment_Lyg lyg;

    HomeContentLygMoreClickListener(HomeContentFragment_Lyg lyg) {
        super();
        this.lyg = lyg;
    }

    @Override
    public void onClick(View v) {
        // String.valueOf lets a null listener be logged as "null" without throwing.
        LogUtils.logDebug("on More clicked " + String.valueOf(this.lyg.listener));
        // When there is no listener, the click has no effect beyond the log line.
        if (this.lyg.listener != null) {
            this.lyg.listener.onHomeEvent();
        }
    }
}
