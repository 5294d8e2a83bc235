/*
 * Requests fresh data for the home fragment each time its scroll view is pulled to refresh.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeContentRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final HomeContentFragment fragment;

    HomeContentRefreshListener(HomeContentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Passes true on every pull, and the refreshView argument is not read.
        this.fragment.requestData(true);
    }
}
