/*
 * Opens the content item at the index main fragment's gallery currently shows, reading from a list
 * given at construction.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import com.welravio.app.digitalcity.bean.content.ContentItem;

import java.util.ArrayList;

class MainIndexContentClickListener implements View.OnClickListener {

    final MainIndexFragment fragment;
    final ArrayList list;

    MainIndexContentClickListener(MainIndexFragment fragment, ArrayList arrayList) {
        super();
        this.fragment = fragment;
        this.list = arrayList;
    }

    @Override
    public void onClick(View v) {
        // getGalleryCurrentItem must index list, and the element there is cast to ContentItem.
        this.fragment.openContentItem((ContentItem) this.list.get(this.fragment.getGalleryCurrentItem()));
    }
}
