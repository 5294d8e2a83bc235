/*
 * Reaching the last visible list item triggers the fragment's refreshData, but only while hasMore
 * returns true.
 */
package com.welravio.app.digitalcity.base;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final BaseListContentFragment fragment;
    ListLoadMoreListener(BaseListContentFragment base_listcontentfragment) {
        fragment = base_listcontentfragment;
    }

    @Override
    public void onLastItemVisible()
    {
        if(fragment.hasMore())
            fragment.refreshData();
    }
}
