/*
 * Cancel button of the download dialog: sets cancelRequested so the download thread stops after
 * its current chunk, then leaves through enterMainActivity.
 */
package com.welravio.app.digitalcity.api;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final AppUpdater outer;

    CancelDownloadListener(AppUpdater appUpdater) {
        this.outer = appUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.cancelRequested = true;
        outer.enterMainActivity();
    }
}
