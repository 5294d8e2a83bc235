/*
 * Quit button of the config error dialog: finishes the activity without going to the main screen.
 */
package com.welravio.app.digitalcity.api;

import android.content.DialogInterface;

class QuitClickListener implements DialogInterface.OnClickListener {
    final AppUpdater outer;

    QuitClickListener(AppUpdater appUpdater) {
        this.outer = appUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog2, int which) {
        outer.activity.finish();
    }
}
