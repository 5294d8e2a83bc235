/*
 * Dialog button listener bound to the older summary screen; its click handler is empty, so the
 * button triggers no screen action.
 */
package com.welravio.app.digitalcity.base;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final BaseSummaryActivity activity;
    
    DismissClickListener(BaseSummaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
