/*
 * Update button of the forced-upgrade dialog: closes that dialog, then shows the progress dialog,
 * which starts the download thread.
 */
package com.welravio.app.digitalcity.api;

import android.content.DialogInterface;

class UpgradeClickListener implements DialogInterface.OnClickListener {
    final AppUpdater outer;

    UpgradeClickListener(AppUpdater appUpdater) {
        this.outer = appUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog2, int which) {
        outer.dialog.dismiss();
        outer.showDownloadDialog();
    }
}
