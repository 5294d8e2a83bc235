/*
 * Same confirm behaviour for the newer summary screen: the row position is fixed when the listener
 * is built and handed to deleteFollow on click.
 */
package com.welravio.app.digitalcity.base;

import android.content.DialogInterface;

class DeleteItemListener implements DialogInterface.OnClickListener {
    final BaseSummaryActivity_new activity ;
    final int position;

    DeleteItemListener(BaseSummaryActivity_new activity , int position) {
        this.activity = activity ;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteFollow(position);
    }
}
