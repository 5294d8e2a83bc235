/*
 * Button of the plain greeting dialog: onClick does nothing, so the dialog just closes and the
 * current activity stays.
 */
package com.welravio.app.digitalcity.api;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final AppUpdater outer;

    DismissClickListener(AppUpdater appUpdater) {
        this.outer = appUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog2, int which) {
    }
}
