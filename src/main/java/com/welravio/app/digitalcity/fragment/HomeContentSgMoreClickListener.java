/*
 * Logs a click on the Sg fragment's "more" view and forwards it to the fragment's callback.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import com.welravio.app.digitalcity.util.LogUtils;

class HomeContentSgMoreClickListener implements View.OnClickListener {

    final HomeContentFragment_Sg sg;

    HomeContentSgMoreClickListener(HomeContentFragment_Sg sg) {
        super();
        this.sg = sg;
    }

    @Override
    public void onClick(View v) {
        // String.valueOf prints a null callback as "null" instead of throwing.
        LogUtils.logDebug("on More clicked " + String.valueOf(this.sg.callback));
        // With no callback set, nothing happens after the log line.
        if (this.sg.callback != null) {
            this.sg.callback.onHomeEvent();
        }
    }
}
