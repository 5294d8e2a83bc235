/*
 * Negative button of the forced-upgrade dialog: it skips the upgrade and goes on through
 * enterMainActivity, which finishes the current activity.
 */
package com.welravio.app.digitalcity.api;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener {
    final AppUpdater outer;

    ContinueClickListener(AppUpdater appUpdater) {
        this.outer = appUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog2, int which) {
        outer.enterMainActivity();
    }
}
