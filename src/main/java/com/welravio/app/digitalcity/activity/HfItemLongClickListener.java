/*
 * Long-click listener that returns true for every item, so the list treats each long press as
 * handled, and performs no other action.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;
import android.widget.AdapterView;

class HfItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SummaryHfActivity activity;

    HfItemLongClickListener(SummaryHfActivity a) {
        activity = a;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        return true;
    }
}
