package com.welravio.app.digitalcity.fragment;

import android.view.View;

import com.welravio.app.digitalcity.bean.content.ContentItem;

class ListContentItemClickListener implements View.OnClickListener {

    final ListContentFragment fragment;

    ListContentItemClickListener(ListContentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getGalleryCurrentItem must index galleryItems, and the element found there is cast to
        // ContentItem.
        this.fragment.openContentItem(this.fragment.galleryItems.get(this.fragment.getGalleryCurrentItem()));
    }
}
