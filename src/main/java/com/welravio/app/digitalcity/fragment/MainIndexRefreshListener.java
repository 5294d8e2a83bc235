/*
 * Reloads the main index fragment's data each time its scroll view is pulled.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MainIndexRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final MainIndexFragment fragment;

    MainIndexRefreshListener(MainIndexFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Passes true on every pull, and refreshView is not read.
        this.fragment.loadData(true);
    }
}
