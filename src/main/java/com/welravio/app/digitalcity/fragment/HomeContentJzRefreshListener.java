/*
 * Reloads the Jz fragment's content on each pull-to-refresh.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeContentJzRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final HomeContentFragment_Jz jz;

    HomeContentJzRefreshListener(HomeContentFragment_Jz jz) {
        super();
        this.jz = jz;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Always passes true, and refreshView is ignored.
        this.jz.loadContent(true);
    }
}
