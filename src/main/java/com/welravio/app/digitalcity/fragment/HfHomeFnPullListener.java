/*
 * Loads the next page of HfHomeFragment_fn when the last list item becomes visible, but only while
 * hasMorePages reports that more data remains.
 */
package com.welravio.app.digitalcity.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HfHomeFnPullListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final HfHomeFragment_fn fragment;

    HfHomeFnPullListener(HfHomeFragment_fn fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (this.fragment.hasMorePages()) {
            this.fragment.loadNextPage();
        }

    }
}
