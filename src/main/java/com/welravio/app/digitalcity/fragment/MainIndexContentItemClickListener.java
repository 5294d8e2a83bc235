/*
 * Opens the content item at the tapped position of an AdapterView, taking items from a list given
 * at construction.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.bean.content.ContentItem;

import java.util.ArrayList;

class MainIndexContentItemClickListener implements AdapterView.OnItemClickListener {

    final MainIndexFragment fragment;
    final ArrayList list;

    MainIndexContentItemClickListener(MainIndexFragment fragment, ArrayList arrayList) {
        super();
        this.fragment = fragment;
        this.list = arrayList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The position must be valid for list, and its element must be a ContentItem. The row view
        // and id are not read.
        this.fragment.openContentItem((ContentItem) this.list.get(index));
    }
}
