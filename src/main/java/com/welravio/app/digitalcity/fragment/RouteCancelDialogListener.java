/*
 * Negative-button handler for a route dialog whose onClick is empty, so choosing it performs no
 * action itself.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

class RouteCancelDialogListener implements DialogInterface.OnClickListener{

    final RouteContentFragment fragment;

    RouteCancelDialogListener(RouteContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
