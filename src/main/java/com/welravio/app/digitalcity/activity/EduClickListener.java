/*
 * Forwards every click to the Edu activity's menu item handler and passes the clicked view through
 * unchanged.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

class EduClickListener implements View.OnClickListener {
    final MainActivity_Edu activity;

    EduClickListener(MainActivity_Edu activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onMenuItemClicked(v);
    }
}
