/*
 * Any click on the attached view opens the comment list of the owning BaseSummaryActivity.
 */
package com.welravio.app.digitalcity.base;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final BaseSummaryActivity activity;

    ReloadClickListener(BaseSummaryActivity summaryactivity) {
        activity = summaryactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.openCommentList();
    }
}
