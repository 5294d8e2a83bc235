/*
 * Refreshes the Sg fragment each time its scroll view is pulled.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeContentSgRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final HomeContentFragment_Sg sg;

    HomeContentSgRefreshListener(HomeContentFragment_Sg sg) {
        super();
        this.sg = sg;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Calls refresh with true on every pull, and refreshView is not read.
        this.sg.refresh(true);
    }
}
