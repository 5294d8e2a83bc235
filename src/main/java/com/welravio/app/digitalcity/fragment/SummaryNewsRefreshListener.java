/*
 * Pull-to-refresh handler for the news scroll view that calls reload on the fragment for every
 * pull.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SummaryNewsRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final SummaryNewsFragment fragment;

    SummaryNewsRefreshListener(SummaryNewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.reload();
    }
}
