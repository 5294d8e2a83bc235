/*
 * Opens the content item at the index a GenericRecyclerAdapter reports on a click, reading items
 * from a list given at construction.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import com.welravio.app.digitalcity.adapter.GenericRecyclerAdapter;
import com.welravio.app.digitalcity.bean.content.ContentItem;

import java.util.ArrayList;

class MainIndexAdapterItemClickListener implements GenericRecyclerAdapter.ItemClickListener {

    final MainIndexFragment fragment;
    /**
     * A raw list whose elements are cast to ContentItem when read.
     */
    final ArrayList list;

    MainIndexAdapterItemClickListener(MainIndexFragment fragment, ArrayList arrayList) {
        super();
        this.fragment = fragment;
        this.list = arrayList;
    }

    @Override
    public void onItemClick(View view, int index) {
        // index must be valid for list, and the element there must be a ContentItem, or the call
        // throws.
        this.fragment.openContentItem((ContentItem) this.list.get(index));
    }
}
