/*
 * Dialog button listener bound to the newer summary screen; pressing its button runs no code of
 * its own.
 */
package com.welravio.app.digitalcity.base;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final BaseSummaryActivity_new activity;

    CancelClickListener(BaseSummaryActivity_new activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
