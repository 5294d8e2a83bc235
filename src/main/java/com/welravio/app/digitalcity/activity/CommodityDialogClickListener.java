/*
 * Dialog listener that, whichever button is pressed, asks the commodity activity to delete the
 * follow item at the index captured at construction.
 */
package com.welravio.app.digitalcity.activity;

import android.content.DialogInterface;

class CommodityDialogClickListener implements DialogInterface.OnClickListener {
    final SummaryCommodityActivity activity;
    final int index;

    CommodityDialogClickListener(SummaryCommodityActivity a, int actionIndex) {
        activity = a;
        index = actionIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteFollow(index);
    }
}
