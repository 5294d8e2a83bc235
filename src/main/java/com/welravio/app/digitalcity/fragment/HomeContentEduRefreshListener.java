/*
 * Reloads the education fragment's content whenever its pull-to-refresh scroll view is pulled.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeContentEduRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final HomeContentFragment_Edu edu;

    HomeContentEduRefreshListener(HomeContentFragment_Edu edu) {
        super();
        this.edu = edu;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Passes true on every pull, and the refreshView argument is not read.
        this.edu.loadContent(true);
    }
}
