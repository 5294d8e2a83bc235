package com.welravio.app.digitalcity.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeContentLygRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final HomeContentFragment_Lyg lyg;

    HomeContentLygRefreshListener(HomeContentFragment_Lyg lyg) {
        super();
        this.lyg = lyg;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Each pull calls requestData with true. The refreshView argument is not read.
        this.lyg.requestData(true);
    }
}
