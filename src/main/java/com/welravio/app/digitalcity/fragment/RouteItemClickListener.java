/*
 * Fills the route form from the history entry at the tapped position by passing that index to
 * fillFromHistory.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

class RouteItemClickListener implements AdapterView.OnItemClickListener{

    final RouteContentFragment fragment;

    RouteItemClickListener (RouteContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.fillFromHistory(position);
    }
}
