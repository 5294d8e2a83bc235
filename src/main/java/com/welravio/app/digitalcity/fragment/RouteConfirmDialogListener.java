/*
 * Positive-button handler for a route dialog that clears the fragment's stored route history when
 * chosen.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

class RouteConfirmDialogListener implements DialogInterface.OnClickListener{

    final RouteContentFragment fragment;

    RouteConfirmDialogListener(RouteContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.clearHistory();
    }
}
