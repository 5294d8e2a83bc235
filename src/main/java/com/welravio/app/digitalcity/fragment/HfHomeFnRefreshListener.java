/*
 * Pull-to-refresh listener for HfHomeFragment_fn. Each pull calls reloadIfEmpty, whatever refresh
 * view sent it, so that fragment method decides what a pull reloads.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HfHomeFnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final HfHomeFragment_fn fragment;

    HfHomeFnRefreshListener(HfHomeFragment_fn fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.reloadIfEmpty();
    }
}
