/*
 * Item clicks in BaseListContentFragment ignore the loading footer and pass the data index to
 * onGalleryPageChanged. The index is the position minus the header count, so position 3 with one
 * header gives 2.
 */
package com.welravio.app.digitalcity.base;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final BaseListContentFragment fragment;
    ItemClickListener(BaseListContentFragment base_listcontentfragment) {
        fragment = base_listcontentfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        if(view != fragment.footerLoadingView)
        {
            int j = fragment.listView.getHeaderViewsCount();
            fragment.onGalleryPageChanged(i - j);
        }
    }
}
