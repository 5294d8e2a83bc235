/*
 * Reloads the find fragment's menu each time its scroll view is pulled.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MainFindRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final MainFindFragment fragment;

    MainFindRefreshListener(MainFindFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Passes true on every pull, and the refreshView argument is ignored.
        this.fragment.fetchMenu(true);
    }
}
