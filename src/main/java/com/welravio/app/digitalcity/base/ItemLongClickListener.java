/*
 * Converts a long-press position to a data index by subtracting the header views, so position 1
 * with one header is index 0. The fragment's own return value decides whether the press is
 * consumed.
 */
package com.welravio.app.digitalcity.base;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final BaseListContentFragment fragment;
    ItemLongClickListener(BaseListContentFragment base_listcontentfragment) {
        fragment = base_listcontentfragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        int j = fragment.listView.getHeaderViewsCount();
        return fragment.onItemLongClick(i - j);
    }
}
