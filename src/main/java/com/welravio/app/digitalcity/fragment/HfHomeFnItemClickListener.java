/*
 * Turns list clicks into data indexes for HfHomeFragment_fn. Clicks on footerView are ignored.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

class HfHomeFnItemClickListener implements AdapterView.OnItemClickListener {
    final HfHomeFragment_fn fragment;

    HfHomeFnItemClickListener(HfHomeFragment_fn fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != this.fragment.footerView) {
            int headerCount = this.fragment.listView.getHeaderViewsCount();
            // Header rows are subtracted from the position. For example, with 1 header, a tap at
            // list position 3 reaches onItemClick as index 2.
            position -= headerCount;
            this.fragment.onItemClick(position);
        }

    }
}
