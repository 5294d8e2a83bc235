/*
 * Confirm-button listener for the older summary screen: it keeps the row position fixed at
 * creation and, on click, passes it to deleteFollow.
 */
package com.welravio.app.digitalcity.base;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final BaseSummaryActivity activity;
    final int position;
    
    DeleteConfirmListener(BaseSummaryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteFollow(position);
    }
}
