/*
 * Click listener whose only action is calling the news activity's signUp method, whatever view was
 * clicked.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final SummaryNewsActivity activity;

    RefreshClickListener(SummaryNewsActivity a) {
        activity = a;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        activity.signUp();
    }
}
