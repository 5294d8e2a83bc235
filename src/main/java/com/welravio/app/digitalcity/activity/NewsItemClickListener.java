/*
 * Opens the related item at the clicked position through the news activity; the position indexes
 * relevantItems directly, so the rows must match that list.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final SummaryNewsActivity activity;

    NewsItemClickListener(SummaryNewsActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.openTarget(activity.relevantItems.get(position));
    }
}
