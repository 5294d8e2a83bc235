/*
 * Retry button of the config error dialog: sends the config request again with the same callbacks.
 */
package com.welravio.app.digitalcity.api;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final AppUpdater outer;

    RetryClickListener(AppUpdater appUpdater) {
        this.outer = appUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog2, int which) {
        outer.fetchConfig();
    }
}
