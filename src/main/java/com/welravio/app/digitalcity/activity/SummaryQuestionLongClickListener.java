/*
 * Item long-click listener for the question screen that consumes each long press by returning true
 * and performs no other action.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;
import android.widget.AdapterView;

class SummaryQuestionLongClickListener implements AdapterView.OnItemLongClickListener {
    final SummaryHfQuestionActivity activity;

    SummaryQuestionLongClickListener(SummaryHfQuestionActivity a) {
        activity = a;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        return true;
    }
}
