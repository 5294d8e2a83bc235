/*
 * Delegates every pull-to-refresh on the fragment's list to its loadIfNeeded; the gesture's view
 * argument is not used.
 */
package com.welravio.app.digitalcity.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final BaseListContentFragment fragment;
    ListRefreshListener(BaseListContentFragment base_listcontentfragment) {
        fragment = base_listcontentfragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
    {
          fragment.loadIfNeeded();
    }
}
