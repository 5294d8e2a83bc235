/*
 * Removes the history entry at a long-pressed position and returns true, so the long press counts
 * as handled and no normal click follows.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

class RouteItemLongClickListener implements AdapterView.OnItemLongClickListener{

    final RouteContentFragment fragment;

    RouteItemLongClickListener(RouteContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.removeHistory(position);
        return true;
    }
}
